/*
 * Builds an encrypted, form-encoded payment request, launches PGScreen with it, and decodes the
 * encrypted pipe-delimited reply. create runs the constructor. The constructor checks
 * MerchantParams, sets the shared AppConstants.PG_URL and encrypts three pipe-joined strings with
 * the merchant key through AesCipher: named merchant fields, positional billing values and
 * positional shipping values. Those ciphertexts and the MID are URL-encoded into payload, which
 * startPayment passes to the screen. The key is also kept in a static field so the static
 * parseResponse can decrypt later. Because of this, create must run first, and the latest create
 * decides the key.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.app.Activity;
import android.content.Intent;

import com.ixnolio.appnitpglibrary.model.BillingDtls;
import com.ixnolio.appnitpglibrary.model.MerchantParams;
import com.ixnolio.appnitpglibrary.model.PayReqParams;
import com.ixnolio.appnitpglibrary.model.PlutusResponse;
import com.ixnolio.appnitpglibrary.model.ShippingDtls;
import com.ixnolio.appnitpglibrary.util.AesCipher;
import com.ixnolio.appnitpglibrary.util.AppConstants;

import java.net.URLEncoder;

public class PaymentRequest {

    private String encryptedParams=null;
    private String encryptedBilling=null;
    private String encryptedShipping=null;
    /**
     * Stays null if anything in the constructor's try block throws; startPayment then refuses to
     * launch.
     */
    private String payload=null;
    private String actionBarTitle=null;
    private int actionBarColor=0;

    /**
     * Static and shared by every instance, so each create with valid MerchantParams replaces the
     * key that parseResponse will use.
     */
    private  static String merchantKey = null;

    static {
        new PaymentRequest();
    }

    private PaymentRequest() {

    }

    /**
     * Validation failures in the constructor surface here as exceptions; no half-built object is
     * returned.
     */
    public static PaymentRequest create(PayReqParams reqParams){
        return new  PaymentRequest(reqParams);
    }


    private PaymentRequest(PayReqParams reqParams) {
        MerchantParams merchantParams=reqParams.getMerchantParams();

        if(merchantParams!=null){

            // The merchant string is built before merchantKey and PG_URL are assigned, so a bad
            // amount throws before any shared state changes.
            encryptedParams=buildMerchantString(merchantParams, merchantParams.getMerKey());
            merchantKey=merchantParams.getMerKey();
            actionBarTitle=merchantParams.getActionBarTitle();
            actionBarColor=merchantParams.getActionBarColor();

            // PG_URL is static, so the environment chosen by the most recent request applies to
            // everything that reads it afterwards.
            if(merchantParams.getIsProductionEnv())
                AppConstants.PG_URL=AppConstants.pg_plutus_url;
            else
                AppConstants.PG_URL=AppConstants.pg_test_url;

            // With the flag set, a missing details object throws. Without it, a
            // default-constructed BillingDtls is encrypted, so billingDtls is always present in
            // the payload.
            if(merchantParams.getHaveBillingDtls()){
                if(reqParams.getBillingDtls()!=null)
                    encryptedBilling=buildBillingString(reqParams.getBillingDtls(), merchantParams.getMerKey());
                else
                    throwError("PlutusPG==>","You should be provide valid object of BillingDtls");
            }else{
                encryptedBilling=buildBillingString(new BillingDtls(), merchantParams.getMerKey());
            }

            if(merchantParams.getHaveShippingDtls()){
                if(reqParams.getShippingDtls()!=null)
                    encryptedShipping=buildShippingString(reqParams.getShippingDtls(), merchantParams.getMerKey());
                else
                    throwError("PlutusPG==>","You should be provide valid object of ShippingDtls");
            }else{
                encryptedShipping=buildShippingString(new ShippingDtls(), merchantParams.getMerKey());
            }

            if(encryptedParams!=null){

                try {

                    // Each field is written as name=value&. The values are URL-encoded because the
                    // Base64 ciphertext can contain '+', '/' and '=', which have meaning in form
                    // data.
                    StringBuffer postData =  new StringBuffer();
                    //Add any parameter if required to this list.
                    postData.append(formatQueryField("requestparameter", URLEncoder.encode(encryptedParams, "UTF-8")));
                    postData.append(formatQueryField("billingDtls",URLEncoder.encode(encryptedBilling, "UTF-8")));
                    postData.append(formatQueryField("shippingDtls",URLEncoder.encode(encryptedShipping, "UTF-8")));
                    postData.append(formatQueryField("MID",URLEncoder.encode(merchantParams.getMerMID(), "UTF-8")));

                    // formatQueryField always ends with '&', so the last one is cut off:
                    // "requestparameter=X&billingDtls=Y&shippingDtls=Z&MID=M&" becomes
                    // "...&MID=M".
                    if(postData.charAt(postData.length() - 1) == '&')
                        payload = postData.substring(0, postData.length()-1);
                    else
                        payload = postData.toString();


                } catch (Exception e) {
                    // Failures are only printed, for example when a null MID makes
                    // URLEncoder.encode throw; payload stays null and startPayment throws later.
                    e.printStackTrace();
                }
            }
        }else {
           // Throws NullPointerException when MerchantParams is null.
           throwError("PlutusPG==>","You should be provide valid object of MerchantParams");
        }
    }


    /**
     * Joins shipping values with '|' and no names, so the order of appends is the format; a null
     * getter result is written as the text "null" by string concatenation.
     */
    private String buildShippingString(ShippingDtls shippingDtls, String encKey) {
        StringBuffer shipStr=new StringBuffer();

        shipStr.append(formatValueField("deliveryName", shippingDtls.getDeliveryName()));
        shipStr.append(formatValueField("deliveryAddress", shippingDtls.getDeliveryAddress()));
        shipStr.append(formatValueField("deliveryCity", shippingDtls.getDeliveryCity()));
        shipStr.append(formatValueField("deliveryState", shippingDtls.getDeliveryState()));
        shipStr.append(formatValueField("deliveryPinCode", shippingDtls.getDeliveryPinCode()));
        shipStr.append(formatValueField("deliveryCountry", shippingDtls.getDeliveryCountry()));
        shipStr.append(formatValueField("deliveryPhNo1", shippingDtls.getDeliveryPhNo1()));
        shipStr.append(formatValueField("deliveryPhNo2", shippingDtls.getDeliveryPhNo2()));
        shipStr.append(formatValueField("deliveryPhNo3", shippingDtls.getDeliveryPhNo3()));
        shipStr.append(formatValueField("deliveryMobileNo", shippingDtls.getDeliveryMobileNo()));


        // The last append always ends with '|', so this always trims it: "A|B|" becomes "A|B".
        if(shipStr.charAt(shipStr.length() - 1) == '|')
            shipStr = new StringBuffer(shipStr.substring(0, shipStr.length() - 1));

        return AesCipher.encrypt(shipStr.toString(), encKey).replaceAll("\n", "");
    }


    /**
     * Twelve billing values, positional and '|'-joined in the same way as the shipping string; the
     * receiver relies on this order.
     */
    private String buildBillingString(BillingDtls billingDtls, String encKey) {

        StringBuffer custStr = new StringBuffer();

        custStr.append(formatValueField("custName",billingDtls.getCustName()));
        custStr.append(formatValueField("custAddress",billingDtls.getCustAddress()));
        custStr.append(formatValueField("custCity",billingDtls.getCustCity()));
        custStr.append(formatValueField("custState",billingDtls.getCustState()));
        custStr.append(formatValueField("custPinCode",billingDtls.getCustPinCode()));
        custStr.append(formatValueField("custCountry",billingDtls.getCustCountry()));
        custStr.append(formatValueField("custPhoneNo1",billingDtls.getCustPhoneNo1()));
        custStr.append(formatValueField("custPhoneNo2",billingDtls.getCustPhoneNo2()));
        custStr.append(formatValueField("custPhoneNo3",billingDtls.getCustPhoneNo3()));
        custStr.append(formatValueField("custMobileNo",billingDtls.getCustMobileNo()));
        custStr.append(formatValueField("custEmailId",billingDtls.getCustEmailId()));
        custStr.append(formatValueField("otherNotes",billingDtls.getOtherNotes()));

        if(custStr.charAt(custStr.length() - 1) == '|')
            custStr = new StringBuffer(custStr.substring(0, custStr.length() - 1));

        return AesCipher.encrypt(custStr.toString(),encKey).replaceAll("\n", "");
    }

    /**
     * Unlike billing and shipping, each merchant field carries its name, giving
     * "MID=123|TransID=T1|...". A null value becomes "Name=null". A null amount makes
     * Double.valueOf throw NullPointerException.
     */
    private String buildMerchantString(MerchantParams merchantParams, String encKey) {

        StringBuffer postData = new StringBuffer();

        // throws on a non-numeric amount
        Double.valueOf(merchantParams.getMerAmount());

        postData.append(formatField("MID",merchantParams.getMerMID()));
        postData.append(formatField("TransID",merchantParams.getMerTxnId()));
        postData.append(formatField("CallBackURL",merchantParams.getMerCBUrl()));
        postData.append(formatField("Amount",merchantParams.getMerAmount()));
        postData.append(formatField("Appname",merchantParams.getMerAppName()));
        postData.append(formatField("Appuser",merchantParams.getMerAppUser()));
        postData.append(formatField("Currency",merchantParams.getMerCurrency()));
        postData.append(formatField("Other", merchantParams.getMerOthersDtls()));
        postData.append(formatField("Country",merchantParams.getMerCountry()));
        postData.append(formatField("BankCode",merchantParams.getMerBankCode()));
        postData.append(formatField("PaymentMode",merchantParams.getMerPaymentMode()));
        postData.append(formatField("TxnType",merchantParams.getMerTxnType()));
        postData.append(formatField("CN", merchantParams.getMerCardNo()));
        postData.append(formatField("EM", merchantParams.getMerExpiryMonth()));
        postData.append(formatField("EY", merchantParams.getMerExpiryYear()));
        postData.append(formatField("CV", merchantParams.getMerCVV()));

        if(postData.charAt(postData.length() - 1) == '|')
            postData = new StringBuffer(postData.substring(0, postData.length() - 1));

        // AesCipher.encrypt returns null on failure, for example when the key is not valid Base64;
        // replaceAll then throws NullPointerException out of the constructor.
        return AesCipher.encrypt(postData.toString(), encKey).replaceAll("\n", "");
    }

    private  String formatField( String name, String value)
    {
        return  name+"="+value+"|";
    }

    /**
     * name is ignored; only the value and its separator are emitted, which is what makes the
     * billing and shipping strings positional.
     */
    private String formatValueField( String name, String value)
    {
        return  value+"|";
    }

    private  String formatQueryField( String name, String value)
    {
        return  name+"="+value+"&";
    }

    /**
     * Always throws NullPointerException with the message tag, a colon, then error, so callers see
     * validation failures as that exception type.
     */
    private void throwError(String tag, String error){
        throw  new NullPointerException(tag+":"+error);
    }


    /**
     * Decrypts with the static merchantKey. If create never set it, or decryption fails, decrypt
     * returns null and the split below throws NullPointerException.
     */
    public static PlutusResponse parseResponse(String encryptedResponse) {
        PlutusResponse plutusResponse=new PlutusResponse();

        for(String item: AesCipher.decrypt(encryptedResponse,merchantKey).split("\\|")){

            // Only the text before a second '=' is kept: "bankRefNo=a=b" gives "a". "status="
            // splits into one element, because trailing empty strings are dropped, so it is
            // skipped and the field keeps its default.
            String[] nv=item.split("=");

            if(nv.length>=2) {

                // Unknown names are ignored, and a repeated name overwrites the earlier value.
                switch (nv[0]) {

                    case  "status":
                        plutusResponse.setStatus(nv[1]);
                        break;

                    case  "responseCode":
                        plutusResponse.setResponseCode(nv[1]);
                        break;

                    case  "plutusTxnId":
                        plutusResponse.setPlutusTxnId(nv[1]);
                        break;

                    case  "appTransId":
                        plutusResponse.setAppTransId(nv[1]);
                        break;

                    case  "appUserId":
                        plutusResponse.setAppUserId(nv[1]);
                        break;

                    case  "amount":
                        plutusResponse.setAmount(nv[1]);
                        break;

                    case  "appName":
                        plutusResponse.setAppName(nv[1]);
                        break;

                    case "binNumber":
                        String nvBinNumber;
                        if (nv[1] == null)
                            nvBinNumber = "";
                        else
                            nvBinNumber = nv[1];
                        plutusResponse.setBinNumber(nvBinNumber);
                        break;

                    case  "bankRefNo":
                        String nvBankRefNo;
                        if (nv[1] == null)
                            nvBankRefNo = "";
                        else
                            nvBankRefNo = nv[1];
                        plutusResponse.setBankRefNo(nvBankRefNo);
                        break;

                    default:
                        break;
                }
            }
        }

        return  plutusResponse;

    }

    /**
     * Sends payload together with the action bar title and color. The screen's result comes back
     * to the activity's onActivityResult under request code AppConstants.PG_REQ_CODE.
     */
    public void startPayment(Activity activity){
        if(payload!=null) {
            Intent intent = new Intent(activity.getApplicationContext(), PGScreen.class);
            intent.putExtra(AppConstants.PG_PAY_REQ, payload);
            intent.putExtra("title", actionBarTitle);
            intent.putExtra("color",actionBarColor);
            activity.startActivityForResult(intent, AppConstants.PG_REQ_CODE);
        }else {
            // Reached when create failed to build payload, for example when encoding the MID threw
            // inside the constructor.
            throwError("PlutusPG==>","initialising data must be not null. You must provide valid object of PayReqParams");
        }
    }
}
