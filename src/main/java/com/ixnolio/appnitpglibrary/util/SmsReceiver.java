/*
 * Watches incoming SMS for one-time passwords and forwards the first code found as an in-process
 * broadcast carrying the extra "bank_otp". enableReceiver and disableReceiver switch the manifest
 * component on and off at runtime, so messages are only delivered while it is enabled. onReceive
 * parses the PDUs, keeps messages that mention an OTP, extracts the code with
 * ValueChecker.extractOtp and stops after the first result.
 */
package com.ixnolio.appnitpglibrary.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnolio.appnitpglibrary.screen.PGScreen;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();

    /**
     * DONT_KILL_APP changes the component state without stopping the running app process.
     */
    public static void enableReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, SmsReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
    }

    public static void disableReceiver(Context context) {
        ComponentName receiver = new ComponentName(context, SmsReceiver.class);
        PackageManager pm = context.getPackageManager();

        pm.setComponentEnabledSetting(receiver,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            // Any failure while parsing, such as a missing "pdus" extra, is caught and ignored, so
            // the message is simply not handled.
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");

                for (Object pdu : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);

                    String smsSender = sms.getDisplayOriginatingAddress();
                    String smsBody = sms.getDisplayMessageBody();

                    // Returns instead of continuing, so a part with a null sender or body also
                    // skips any remaining parts.
                    if (smsSender == null || smsBody == null) return;

                    // Only messages that mention an OTP are handled
                    if (smsBody.toLowerCase().contains("one time password") ||
                            smsBody.toLowerCase().contains("otp")) {
                        // The keyword test looks for substrings of the lower-cased body, so "otp"
                        // also matches inside longer words.
                        String otp = ValueChecker.extractOtp(smsBody);

                        // A message that mentions an OTP but has no 6- or 8-digit code ends
                        // processing without checking later parts.
                        if (otp == null) return;

                        Intent otpIntent = new Intent(context, PGScreen.class);
                        otpIntent.setAction("com.appnitpg.sms.receiver");
                        otpIntent.putExtra("bank_otp", otp);
                        // Delivered only inside this process, to receivers registered with
                        // LocalBroadcastManager for the action "com.appnitpg.sms.receiver".
                        LocalBroadcastManager.getInstance(context).sendBroadcast(otpIntent);
                        return;
                    } else {
                        continue;
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
