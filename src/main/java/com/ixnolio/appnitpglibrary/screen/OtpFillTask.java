/*
 * Fires after the receiver's delay: it runs the OTP-filling script in the screen's WebView, then
 * schedules DismissDelayTask 4000 ms later to clear the snackbar.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.os.Handler;

class OtpFillTask implements Runnable {

    final OtpReceiver receiver;
    final String otp;

    OtpFillTask(OtpReceiver otpReceiver, String otp) {
         this.receiver = otpReceiver;
         this.otp = otp;
    }

    @Override
    public void run() {
        receiver.screen.runScript(receiver.screen.webView, receiver.screen.buildOtpScript(otp));
        new Handler().postDelayed(new DismissDelayTask(this), 4000);
    }
}
