package com.ixnolio.appnitpglibrary.util;

public interface PageCallback {
    void onResult(String errMsg, boolean done);
}
