/*
 * Handles the local broadcast that carries an OTP under the "bank_otp" extra. It shows the OTP in
 * the screen's snackbar at once and hands it to OtpFillTask 3000 ms later to type into the page.
 * Broadcasts arriving without a WebView, extras or OTP are ignored.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

class OtpReceiver extends BroadcastReceiver {

    final PGScreen screen;

    OtpReceiver(PGScreen pgScreen) {
        this.screen = pgScreen;
    }

    public void onReceive(Context context, Intent intent) {
        String otp = null;
        try {
            if(screen.webView == null || intent == null)
                return;
            if(intent.getExtras() == null)
                return;
            otp = intent.getStringExtra("bank_otp");
            if(otp == null)
                return;

            screen.showOtpSnackbar(otp);
            new Handler().postDelayed(new OtpFillTask(this, otp), 3000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


}
