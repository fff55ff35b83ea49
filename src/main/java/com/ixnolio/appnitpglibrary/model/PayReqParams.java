/*
 * Bundles merchant, billing and shipping details for a payment request and validates only the
 * merchant part. setMerchantParams checks ten required merchant fields in a fixed order and stores
 * the object only if all pass. The billing and shipping setters store whatever they get, null
 * included.
 */
package com.ixnolio.appnitpglibrary.model;

import com.ixnolio.appnitpglibrary.util.ValueChecker;

import java.io.Serializable;

public class PayReqParams implements Serializable {
    private MerchantParams merchantParams = null;
    private BillingDtls billingDtls = null;
    private ShippingDtls shippingDtls = null;

    /**
     * Appended after the field label, giving messages such as "MerchantParams :MID:Param not
     * allowed to be null".
     */
    private String errorMessage = "Param not allowed to be null";

    /**
     * Throws NullPointerException naming the field whenever ValueChecker.isBlank returns true, so
     * this exception type reports blank values as well as nulls.
     */
    private void checkParams(String fieldName, String fieldValue) {
        if (ValueChecker.isBlank(fieldValue))
            throw new NullPointerException(fieldName + ":" + errorMessage);

    }

    public MerchantParams getMerchantParams() {
        return merchantParams;
    }

    /**
     * A null argument throws at the first getter call. The first failing check aborts the method,
     * so any earlier stored merchantParams stays unchanged and only that first field is reported.
     */
    public void setMerchantParams(MerchantParams merchantParams) {
        checkParams("MerchantParams :MID", merchantParams.getMerMID());
        checkParams("MerchantParams :Amount", merchantParams.getMerAmount());
        checkParams("MerchantParams :AppName", merchantParams.getMerAppName());
        checkParams("MerchantParams :AppUser", merchantParams.getMerAppUser());
        checkParams("MerchantParams :CBUrl", merchantParams.getMerCBUrl());
        checkParams("MerchantParams :Key", merchantParams.getMerKey());
        checkParams("MerchantParams :TxnId", merchantParams.getMerTxnId());
        checkParams("MerchantParams :Currency", merchantParams.getMerCurrency());
        checkParams("MerchantParams :OtherDtls", merchantParams.getMerOthersDtls());
        checkParams("MerchantParams :Country", merchantParams.getMerCountry());

        this.merchantParams = merchantParams;
    }

    public BillingDtls getBillingDtls() {
        return billingDtls;
    }

    public void setBillingDtls(BillingDtls billingDtls) {
        this.billingDtls = billingDtls;
    }

    public ShippingDtls getShippingDtls() {
        return shippingDtls;
    }

    public void setShippingDtls(ShippingDtls shippingDtls) {
        this.shippingDtls = shippingDtls;
    }
}
