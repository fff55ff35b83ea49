/*
 * Holds the delivery name, address, city, state, pin code, country and four contact numbers for a
 * payment request as plain text, each with a getter and setter. Nothing is checked or trimmed, so
 * any field may be null. It is Serializable so it survives being copied along with the request.
 * The request encoder joins the ten values with '|' and writes the text null in place of each
 * unset one.
 */
package com.ixnolio.appnitpglibrary.model;

import java.io.Serializable;

public class ShippingDtls implements Serializable {
    /**
     * A request whose shipping details were never set still carries this section, as ten nulls in
     * a row. Flagging shipping details without supplying this object instead makes request
     * creation fail.
     */
    private String deliveryName;
    private String deliveryAddress;
    private String deliveryCity;
    private String deliveryState;
    private String deliveryPinCode;
    private String deliveryCountry;
    private String deliveryPhNo1;
    private String deliveryPhNo2;
    private String deliveryPhNo3;
    private String deliveryMobileNo;

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public String getDeliveryState() {
        return deliveryState;
    }

    public void setDeliveryState(String deliveryState) {
        this.deliveryState = deliveryState;
    }

    public String getDeliveryPinCode() {
        return deliveryPinCode;
    }

    public void setDeliveryPinCode(String deliveryPinCode) {
        this.deliveryPinCode = deliveryPinCode;
    }

    public String getDeliveryCountry() {
        return deliveryCountry;
    }

    public void setDeliveryCountry(String deliveryCountry) {
        this.deliveryCountry = deliveryCountry;
    }

    public String getDeliveryPhNo1() {
        return deliveryPhNo1;
    }

    public void setDeliveryPhNo1(String deliveryPhNo1) {
        this.deliveryPhNo1 = deliveryPhNo1;
    }

    public String getDeliveryPhNo2() {
        return deliveryPhNo2;
    }

    public void setDeliveryPhNo2(String deliveryPhNo2) {
        this.deliveryPhNo2 = deliveryPhNo2;
    }

    public String getDeliveryPhNo3() {
        return deliveryPhNo3;
    }

    public void setDeliveryPhNo3(String deliveryPhNo3) {
        this.deliveryPhNo3 = deliveryPhNo3;
    }

    public String getDeliveryMobileNo() {
        return deliveryMobileNo;
    }

    public void setDeliveryMobileNo(String deliveryMobileNo) {
        this.deliveryMobileNo = deliveryMobileNo;
    }
}
