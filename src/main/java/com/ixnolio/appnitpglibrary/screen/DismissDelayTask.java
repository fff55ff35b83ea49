/*
 * Posted from OtpFillTask after the fill delay; it forwards the dismissal to SnackbarDismissTask
 * on the screen's UI thread.
 */
package com.ixnolio.appnitpglibrary.screen;

class DismissDelayTask implements Runnable {

    final OtpFillTask fillTask;

    DismissDelayTask(OtpFillTask fillTask) {
        this.fillTask = fillTask;
    }

    @Override
    public void run() {
        fillTask.receiver.screen.runOnUiThread(new SnackbarDismissTask(this));
    }
}
