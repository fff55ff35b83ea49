/*
 * Carries the gateway's final answer back to the merchant: status, response code, transaction and
 * reference ids, amount and bin number. All of them are kept as text, so values such as 150.00 or
 * 00 keep their exact form. It is Serializable so it can be returned as an Intent extra. It is
 * filled from a decrypted reply of name=value items separated by '|'. An item with an empty value
 * or an unknown name sets nothing, so the matching getter returns null.
 */
package com.ixnolio.appnitpglibrary.model;

import java.io.Serializable;

public class PlutusResponse implements Serializable {
    private String status;
    private String responseCode;
    private String plutusTxnId;
    private String appTransId;
    private String appUserId;
    private String amount;
    private String appName;
    private String binNumber;
    private String bankRefNo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getPlutusTxnId() {
        return plutusTxnId;
    }

    public void setPlutusTxnId(String plutusTxnId) {
        this.plutusTxnId = plutusTxnId;
    }

    public String getAppTransId() {
        return appTransId;
    }

    public void setAppTransId(String appTransId) {
        this.appTransId = appTransId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBinNumber() {
        return binNumber;
    }

    public void setBinNumber(String binNumber) {
        this.binNumber = binNumber;
    }

    public String getBankRefNo() {
        return bankRefNo;
    }

    public void setBankRefNo(String bankRefNo) {
        this.bankRefNo = bankRefNo;
    }
}
