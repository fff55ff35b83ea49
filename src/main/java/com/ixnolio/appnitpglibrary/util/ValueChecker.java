/*
 * Static helpers for checking input and the environment: blank strings, whether a Wi-Fi or mobile
 * network is connected, and pulling a numeric OTP out of SMS text.
 */
package com.ixnolio.appnitpglibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueChecker {

    public static boolean isBlank(String str) {
        // Also treats the literal word "null" as blank, after trimming, so " null " returns true.
        return (str == null) || (str.trim().length() == 0) || "null".equals(str.trim());
    }

    public static boolean isNetworkAvailable(Context context) {

        boolean connected = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();

        // Returns true only for connected Wi-Fi or mobile networks; any other connected network
        // type returns false.
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)
                connected = true;

            if(activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                connected = true;
        }

        return  connected;

    }

    /**
     * Extracts a 6 or 8 digit OTP from the SMS message body.
     */
    public static String extractOtp(String message) {
        try {
            // Matches runs of 6 to 8 digits that have no letter, digit or underscore directly
            // before or after them, so digits glued to text such as "ABC123456" do not match.
            Pattern pattern = Pattern.compile("(?<!\\w)\\d{6,8}(?!\\w)");
            Matcher matcher = pattern.matcher(message);
            while (matcher.find()) {
                String str = matcher.group().replaceAll("\\D+", "");

                if (str != null) {
                    // A 7-digit run matches the pattern but is skipped, and the loop goes on. For
                    // "code 1234567 or 123456", "1234567" is passed over and "123456" is returned.
                    if (str.length() == 6) return str;
                    if (str.length() == 8) return str;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
