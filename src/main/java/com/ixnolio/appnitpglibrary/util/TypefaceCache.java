/*
 * Process-wide singleton that loads the font asset once and serves the same Typeface afterwards.
 * The instance keeps the Context from its first creation and uses it for asset access; contexts
 * passed to later getInstance calls are ignored.
 */
package com.ixnolio.appnitpglibrary.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {
    private Hashtable<String, Typeface> typefaces = new Hashtable<>();
    private Context ctx;
    private static TypefaceCache instance;

    private TypefaceCache(Context context) {
        ctx = context;
    }

    /**
     * Synchronizing on the class ensures concurrent first calls create only one instance.
     */
    public static TypefaceCache getInstance(Context context) {
        synchronized (TypefaceCache.class) {
            if (instance == null) {
                instance = new TypefaceCache(context);
            }

            return instance;
        }
    }

    public Typeface getRobotoTypeface() {
        String name = "ixnolio/Roboto.ttf";
        Typeface robotoFont = typefaces.get(name);

        // On a cache miss, the asset is loaded once and stored under its path.
        if (robotoFont == null) {
            try {
                robotoFont = Typeface.createFromAsset(ctx.getAssets(), name);
            } catch (Exception e) {
                // If the asset cannot be loaded, the normal default typeface is used, and it is
                // cached too, so the asset is not retried.
                robotoFont = Typeface.defaultFromStyle(Typeface.NORMAL);
            }

            typefaces.put(name, robotoFont);
        }

        return robotoFont;
    }
}
