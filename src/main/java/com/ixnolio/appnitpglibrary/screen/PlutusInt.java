/*
 * Each call to getInstance starts a payment for the given activity and parameters through
 * PaymentRequest, then returns the one shared instance, which holds no state.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.app.Activity;

import com.ixnolio.appnitpglibrary.model.PayReqParams;

public class PlutusInt {

    private static PlutusInt ourInstance = new PlutusInt();
    public static PlutusInt getInstance(Activity activity, PayReqParams payReqParams) {
        PaymentRequest.create(payReqParams).startPayment(activity);
        return ourInstance;
    }
    private PlutusInt() {
    }
}
