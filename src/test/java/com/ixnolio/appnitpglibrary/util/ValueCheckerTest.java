/*
 * Checks that extractOtp returns the first run of exactly six or eight digits standing alone, and
 * null when there is none.
 */
package com.ixnolio.appnitpglibrary.util;

import org.junit.Test;

import static org.junit.Assert.*;

public class ValueCheckerTest {

    @Test
    public void otpIsTheFirstStandaloneSixOrEightDigitNumber() {
        assertEquals("482913", ValueChecker.extractOtp("482913 is your OTP"));
        assertEquals("48291377", ValueChecker.extractOtp("Your one time password is 48291377."));
        assertEquals("654321", ValueChecker.extractOtp("Ref 1234567 OTP 654321 for Rs 150"));
        // Seven-digit runs are skipped. Longer runs and runs touching letters are not cut down
        // into a six-digit match.
        assertNull(ValueChecker.extractOtp("OTP 1234567 expires soon"));
        assertNull(ValueChecker.extractOtp("OTP for card XX123456789"));
        assertNull(ValueChecker.extractOtp("OTP is A482913"));
    }
}
