/*
 * One-method callback interface that reports a page type string together with a boolean keypad
 * flag.
 */
package com.ixnolio.appnitpglibrary.util;

public interface PageCallback {
    void onPageStateChanged(String pageType, boolean isKeypad);
}
