/*
 * Keeps only the latest WebView post's URL and body, then loads that URL so the shadow's
 * last-loaded URL shows the posted page.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView shadow, plus the post that it does not record; the posted page becomes the current URL. */
@Implements(WebView.class)
public class PostRecordingWebView extends ShadowWebView {
    String postedUrl;
    byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
        loadUrl(url);
    }
}
