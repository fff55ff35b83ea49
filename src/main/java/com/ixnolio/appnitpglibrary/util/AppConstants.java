/*
 * Shared values for the payment flow: gateway endpoints, intent extra keys, the activity request
 * code and user-facing messages. PG_URL is mutable, starts at the test endpoint and is overwritten
 * by each PaymentRequest.
 */
package com.ixnolio.appnitpglibrary.util;

public class AppConstants {

    public static final String pg_test_url="http://192.168.1.52:8080/PaymentGateway/WebPaymentRequest.action";
    public static final String pg_plutus_url="https://secure.pg.example/PaymentGateway/WebPaymentRequest.action";
    public static final String PG_RESULT ="pg_result";
    public static final String PG_PAY_REQ="pg_pay_req";
    public static final int PG_REQ_CODE=101;
    public static String PG_URL=pg_test_url;
    public static String msg_cancel_txn="Transaction canceled due to cancel pressed!";
    public static String network_error="NO INTERNET CONNECTIVITY";
    public static String msg_null_intent="Intent should not null, its must be  contain object of PayReqParams " +
            " with pg_pay_req key ";


}
