/*
 * Test helpers that fill in a complete merchant request, start it from a plain Robolectric
 * activity, and launch PGScreen with the Intent that was captured. Other helpers reach the
 * screen's WebView and its shadow. callPage invokes a named method on the "PlutusPG" JavaScript
 * interface from a worker thread, then drains the main looper so that posted work runs before the
 * assertions. Tests must register PostRecordingWebView as the WebView shadow, or the cast in
 * shadowWebView fails.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.model.MerchantParams;
import com.ixnolio.appnitpglibrary.model.PayReqParams;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** Builds a merchant's request and plays the gateway's page through the screen's PlutusPG bridge. */
final class PaymentTestSupport {
    static final String KEY = "MDEyMzQ1Njc4OWFiY2RlZjAxMjM0NTY3ODlhYmNkZWY=";

    static MerchantParams merchantParams() {
        MerchantParams m = new MerchantParams();
        m.setMerMID("MID42");
        m.setMerKey(KEY);
        m.setMerTxnId("TXN1");
        m.setMerCBUrl("https://merchant.example/cb");
        m.setMerAmount("150.00");
        m.setMerAppName("Shop");
        m.setMerAppUser("user7");
        m.setMerCurrency("INR");
        m.setMerOthersDtls("none");
        m.setMerCountry("IN");
        m.setActionBarTitle("Pay Shop");
        m.setActionBarColor(android.R.color.holo_green_dark);
        return m;
    }

    static PayReqParams payReqParams() {
        PayReqParams params = new PayReqParams();
        params.setMerchantParams(merchantParams());
        return params;
    }

    /** Starts the payment as a merchant's activity does and returns the Intent it started. */
    static Intent startedIntent(PayReqParams params) {
        // setup() takes the activity through create, start and resume, so it is live when it
        // starts the payment screen.
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentRequest.create(params).startPayment(merchant);
        // The shadow records started Intents instead of launching them, so this returns the Intent
        // that startPayment built, or null if it started nothing.
        return shadowOf(merchant).getNextStartedActivity();
    }

    static PGScreen openScreen() {
        return Robolectric.buildActivity(PGScreen.class, startedIntent(payReqParams())).setup().get();
    }

    static WebView webView(PGScreen screen) {
        return screen.findViewById(R.id.webview_pay_plutus);
    }

    static PostRecordingWebView shadowWebView(PGScreen screen) {
        return Shadow.extract(webView(screen));
    }

    /** Calls the bridge from another thread, as the page's script does, then runs the main looper. */
    static void callPage(PGScreen screen, String method, String argument) throws Exception {
        final Object bridge = shadowWebView(screen).getJavascriptInterface("PlutusPG");
        final Method m = bridge.getClass().getMethod(method, String.class);
        // getMethod finds only public methods, but the bridge class itself may not be public, so
        // reflective access must be allowed.
        m.setAccessible(true);
        // Lambdas can capture only effectively final locals, so a one-element array carries the
        // exception out of the thread.
        final Exception[] failure = new Exception[1];
        Thread page = new Thread(() -> {
            try {
                m.invoke(bridge, argument);
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        page.start();
        // Joining makes sure the call has finished before any failure is rethrown. An exception
        // from the bridge arrives wrapped in an InvocationTargetException.
        page.join();
        if (failure[0] != null) throw failure[0];
        // Work the bridge posts to the main thread runs only when the looper is idled.
        shadowOf(screen.getMainLooper()).idle();
    }
}
