/*
 * Carries a merchant's payment request settings as plain mutable properties: identifiers, amount,
 * currency, callback URL, optional bank, payment mode and card details, and action bar display
 * options. PayReqParams.setMerchantParams reads ten of these getters to check them before
 * accepting the object, so those fields must be filled in before it is handed over. Its fields are
 * only String, Boolean and int values, so with Serializable an instance can be passed whole
 * wherever Java serialization is used.
 */
package com.ixnolio.appnitpglibrary.model;

import java.io.Serializable;

public class MerchantParams implements Serializable {
    /**
     * Most String fields start as the four-letter text "null" rather than a null reference, so an
     * unset field is still a non-null String when PayReqParams checks it.
     */
    private String merMID = "null";
    private String merKey = "null";
    private String merTxnId = "null";
    private String merCBUrl = "null";

    private String merAmount = "null";
    private String merAppName = "null";
    private String merAppUser = "null";
    private String merCurrency = "null";

    private String merOthersDtls ="null";
    private String merCountry = "null";
    /**
     * Unlike its neighbours, the transaction type defaults to the empty string, and PayReqParams
     * does not check it.
     */
    private String merTxnType="";

    /**
     * Bank code, payment mode and the card fields are not among those PayReqParams checks, so they
     * may stay at their defaults.
     */
    private String merBankCode = "null";
    private String merPaymentMode = "null";

    private String merCardNo = "null";
    private String merExpiryMonth = "null";
    private String merExpiryYear = "null";
    private String merCVV = "null";

    /**
     * The title starts as a real null reference and the colour as 0 when neither is set.
     */
    private String actionBarTitle = null;
    private  int actionBarColor = 0;

    /**
     * These boxed flags default to false, but their setters accept null, after which the getters
     * return null and unboxing that result throws NullPointerException.
     */
    private Boolean haveBillingDtls = false;
    private Boolean haveShippingDtls = false;
    private Boolean isProductionEnv = false;

    public String getMerMID() {
        return merMID;
    }

    public void setMerMID(String merMID) {
        this.merMID = merMID;
    }

    public String getMerKey() {
        return merKey;
    }

    public void setMerKey(String merKey) {
        this.merKey = merKey;
    }

    public String getMerTxnId() {
        return merTxnId;
    }

    public void setMerTxnId(String merTxnId) {
        this.merTxnId = merTxnId;
    }

    public String getMerCBUrl() {
        return merCBUrl;
    }

    public void setMerCBUrl(String merCBUrl) {
        this.merCBUrl = merCBUrl;
    }

    public String getMerAmount() {
        return merAmount;
    }

    public void setMerAmount(String merAmount) {
        this.merAmount = merAmount;
    }

    public String getMerAppName() {
        return merAppName;
    }

    public void setMerAppName(String merAppName) {
        this.merAppName = merAppName;
    }

    public String getMerAppUser() {
        return merAppUser;
    }

    public void setMerAppUser(String merAppUser) {
        this.merAppUser = merAppUser;
    }

    public String getActionBarTitle() {
        return actionBarTitle;
    }

    public void setActionBarTitle(String actionBarTitle) {
        this.actionBarTitle = actionBarTitle;
    }

    public Boolean getHaveBillingDtls() {
        return haveBillingDtls;
    }

    public String getMerCurrency() {
        return merCurrency;
    }

    public void setMerCurrency(String merCurrency) {
        this.merCurrency = merCurrency;
    }

    public String getMerOthersDtls() {
        return merOthersDtls;
    }

    public void setMerOthersDtls(String merOthersDtls) {
        this.merOthersDtls = merOthersDtls;
    }

    public String getMerCountry() {
        return merCountry;
    }

    public void setMerCountry(String merCountry) {
        this.merCountry = merCountry;
    }

    public void setHaveBillingDtls(Boolean haveBillingDtls) {
        this.haveBillingDtls = haveBillingDtls;
    }

    public Boolean getHaveShippingDtls() {
        return haveShippingDtls;
    }

    public void setHaveShippingDtls(Boolean haveShippingDtls) {
        this.haveShippingDtls = haveShippingDtls;
    }

    public Boolean getIsProductionEnv() {
        return isProductionEnv;
    }

    /**
     * The parameter is named productionEnv, so the field can be assigned without this.
     */
    public void setIsProductionEnv(Boolean productionEnv) {
        isProductionEnv = productionEnv;
    }

    public String getMerBankCode() {
        return merBankCode;
    }

    public void setMerBankCode(String merBankCode) {
        this.merBankCode = merBankCode;
    }

    public String getMerPaymentMode() {
        return merPaymentMode;
    }

    public void setMerPaymentMode(String merPaymentMode) {
        this.merPaymentMode = merPaymentMode;
    }

    public String getMerCardNo() {
        return merCardNo;
    }

    public void setMerCardNo(String merCardNo) {
        this.merCardNo = merCardNo;
    }

    public String getMerExpiryMonth() {
        return merExpiryMonth;
    }

    public void setMerExpiryMonth(String merExpiryMonth) {
        this.merExpiryMonth = merExpiryMonth;
    }

    public String getMerExpiryYear() {
        return merExpiryYear;
    }

    public void setMerExpiryYear(String merExpiryYear) {
        this.merExpiryYear = merExpiryYear;
    }

    public String getMerCVV() {
        return merCVV;
    }

    public void setMerCVV(String merCVV) {
        this.merCVV = merCVV;
    }

    public String getMerTxnType() {
        return merTxnType;
    }

    public void setMerTxnType(String merTxnType) {
        this.merTxnType = merTxnType;
    }

    public int getActionBarColor() {
        return actionBarColor;
    }

    /**
     * The colour is stored as given, with no range check.
     */
    public void setActionBarColor(int actionBarColor) {
        this.actionBarColor = actionBarColor;
    }
}
