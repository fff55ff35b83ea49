/*
 * Runs on the screen's UI thread and dismisses the OTP snackbar only if it exists and is still
 * shown, leaving one the user already closed alone.
 */
package com.ixnolio.appnitpglibrary.screen;

class SnackbarDismissTask implements Runnable {

    final DismissDelayTask dismissTask;

    SnackbarDismissTask(DismissDelayTask dismissTask) {
        this.dismissTask = dismissTask;
    }

    @Override
    public void run() {
        if(dismissTask.fillTask.receiver.screen.otpSnackbar!=null && dismissTask.fillTask.receiver.screen.otpSnackbar.isShown())dismissTask.fillTask.receiver.screen.otpSnackbar.dismiss();
    }
}
