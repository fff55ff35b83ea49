/*
 * Covers the rules PaymentRequest and PayReqParams enforce before a payment starts, and the
 * formats they exchange with the gateway. The tests check which merchant fields are refused, how
 * the form body is laid out and encrypted, how missing details or bad amounts fail, how the
 * environment picks the URL, how replies are parsed, and that the Base64 codec matches the JDK
 * encoder. Failures surface as runtime exceptions whose message or type the tests compare.
 * Encrypted parts are checked by decrypting them with the shared KEY.
 */
package com.ixnolio.appnitpglibrary.screen;

import com.ixnolio.appnitpglibrary.model.BillingDtls;
import com.ixnolio.appnitpglibrary.model.MerchantParams;
import com.ixnolio.appnitpglibrary.model.PayReqParams;
import com.ixnolio.appnitpglibrary.model.PlutusResponse;
import com.ixnolio.appnitpglibrary.model.ShippingDtls;
import com.ixnolio.appnitpglibrary.util.AesCipher;
import com.ixnolio.appnitpglibrary.util.AppConstants;
import com.ixnolio.appnitpglibrary.util.Base64Codec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.ixnolio.appnitpglibrary.screen.PaymentTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestRulesTest {

    /**
     * Returns the refusal message, or null when the merchant parameters were accepted.
     */
    private static String refusal(PayReqParams params, MerchantParams merchant) {
        try {
            params.setMerchantParams(merchant);
            return null;
        } catch (NullPointerException e) {
            return e.getMessage();
        }
    }

    @Test
    public void merchantParamsWithBlankOrNullTextFieldsAreRefusedByTheFirstField() {
        PayReqParams params = payReqParams();
        MerchantParams accepted = params.getMerchantParams();

        MerchantParams unset = new MerchantParams();
        // Checks stop at the first missing field, so an empty object is refused for MID alone.
        assertEquals("MerchantParams :MID:Param not allowed to be null", refusal(params, unset));
        MerchantParams blankCountry = merchantParams();
        // Whitespace-only text counts as missing, the same as null.
        blankCountry.setMerCountry("  ");
        assertEquals("MerchantParams :Country:Param not allowed to be null", refusal(params, blankCountry));
        MerchantParams nullKey = merchantParams();
        nullKey.setMerKey(null);
        assertEquals("MerchantParams :Key:Param not allowed to be null", refusal(params, nullKey));

        // A refused object is never stored, so the previously accepted one stays in place.
        assertSame(accepted, params.getMerchantParams());
    }

    private static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            // Splits on the first '=' only, so any later '=' stays part of the value. The
            // LinkedHashMap keeps field order for the key-order check.
            String[] nv = pair.split("=", 2);
            fields.put(nv[0], URLDecoder.decode(nv[1], "UTF-8"));
        }
        return fields;
    }

    @Test
    public void requestBodyHoldsEachPartEncryptedWithTheMerchantsKey() throws Exception {
        PayReqParams params = payReqParams();
        params.getMerchantParams().setHaveBillingDtls(true);
        BillingDtls billing = new BillingDtls();
        billing.setCustName("Asha");
        billing.setCustEmailId("asha@example.com");
        params.setBillingDtls(billing);

        Map<String, String> fields = form(startedIntent(params).getStringExtra(AppConstants.PG_PAY_REQ));
        assertArrayEquals(new String[]{"requestparameter", "billingDtls", "shippingDtls", "MID"}, fields.keySet().toArray());
        // The request part lists Name=value pairs joined by '|'. Unset card and bank fields show
        // as the text null, while TxnType is empty.
        assertEquals("MID=MID42|TransID=TXN1|CallBackURL=https://merchant.example/cb|Amount=150.00|Appname=Shop"
                        + "|Appuser=user7|Currency=INR|Other=none|Country=IN|BankCode=null|PaymentMode=null|TxnType="
                        + "|CN=null|EM=null|EY=null|CV=null",
                AesCipher.decrypt(fields.get("requestparameter"), KEY));
        assertEquals("Asha|null|null|null|null|null|null|null|null|null|asha@example.com|null",
                AesCipher.decrypt(fields.get("billingDtls"), KEY));
        // Shipping details were not supplied, yet the section is still sent as ten nulls.
        assertEquals("null|null|null|null|null|null|null|null|null|null", AesCipher.decrypt(fields.get("shippingDtls"), KEY));
        // MID alone travels unencrypted.
        assertEquals("MID42", fields.get("MID"));
    }

    private static String createFails(PayReqParams params) {
        try {
            PaymentRequest.create(params);
            return null;
        } catch (RuntimeException e) {
            // The exception's simple class name is kept so that NullPointerException and
            // NumberFormatException failures can be told apart.
            return e.getClass().getSimpleName() + ": " + e.getMessage();
        }
    }

    @Test
    public void flaggedDetailsThatAreMissingAndNonNumericAmountsAreRefused() {
        PayReqParams billing = payReqParams();
        billing.getMerchantParams().setHaveBillingDtls(true);
        assertEquals("NullPointerException: PlutusPG==>:You should be provide valid object of BillingDtls", createFails(billing));

        PayReqParams shipping = payReqParams();
        shipping.getMerchantParams().setHaveShippingDtls(true);
        assertEquals("NullPointerException: PlutusPG==>:You should be provide valid object of ShippingDtls", createFails(shipping));

        PayReqParams amount = payReqParams();
        amount.getMerchantParams().setMerAmount("150 rupees");
        // An amount containing letters fails when it is parsed as a number.
        assertTrue(createFails(amount).startsWith("NumberFormatException"));

        assertEquals("NullPointerException: PlutusPG==>:You should be provide valid object of MerchantParams",
                createFails(new PayReqParams()));
    }

    @Test
    public void requestParamsWithTheirDetailsSurviveSerialization() throws Exception {
        PayReqParams params = payReqParams();
        params.setBillingDtls(new BillingDtls());
        params.setShippingDtls(new ShippingDtls());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips the request through Java serialization, which requires the nested details
        // classes to be Serializable.
        new ObjectOutputStream(bytes).writeObject(params);
        PayReqParams copy = (PayReqParams) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("MID42", copy.getMerchantParams().getMerMID());
        assertNotNull(copy.getShippingDtls());
    }

    @Test
    public void environmentChoosesTheGatewayUrl() {
        PayReqParams params = payReqParams();
        params.getMerchantParams().setIsProductionEnv(true);
        PaymentRequest.create(params);
        // create rewrites the shared AppConstants.PG_URL, so the last request created decides
        // which gateway every later screen posts to.
        assertEquals(AppConstants.pg_plutus_url, AppConstants.PG_URL);
        params.getMerchantParams().setIsProductionEnv(false);
        PaymentRequest.create(params);
        assertEquals(AppConstants.pg_test_url, AppConstants.PG_URL);
    }

    @Test
    public void responseItemsWithoutValueOrUnknownNameAreSkipped() {
        PaymentRequest.create(payReqParams());
        PlutusResponse r = PaymentRequest.parseResponse(
                AesCipher.encrypt("status=FAILED|bankRefNo=|junk|extra=1|responseCode=05", KEY));
        assertEquals("FAILED", r.getStatus());
        assertEquals("05", r.getResponseCode());
        assertNull(r.getBankRefNo());
        assertNull(r.getPlutusTxnId());
    }

    @Test
    public void base64MatchesTheStandardForEveryPadding() {
        // Lengths 0 to 5 cover every padding case. The empty input gives an empty string, g gives
        // Zw==, ga gives Z2E= and gat gives Z2F0 with no padding.
        for (int n = 0; n <= 5; n++) {
            byte[] data = "gatew".substring(0, n).getBytes(StandardCharsets.UTF_8);
            String standard = Base64.getEncoder().encodeToString(data);
            assertEquals(standard, new String(Base64Codec.encode(data)));
            assertArrayEquals(data, Base64Codec.decode(standard));
        }
    }
}
