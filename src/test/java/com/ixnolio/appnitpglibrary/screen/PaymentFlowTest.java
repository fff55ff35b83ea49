/*
 * Tests the path from a merchant's activity to the payment screen and back. Starting a payment
 * launches PGScreen for a result with the encrypted request, and the screen posts that request to
 * the gateway URL. Every way the screen can end sets a result code and a PG_RESULT extra.
 * Robolectric shadows record the started intent, the web view's post, the dialogs and the
 * finishing result, so no network or real browser is needed. KEY and the request builders come
 * from PaymentTestSupport.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.SslErrorHandler;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.core.content.ContextCompat;

import com.ixnolio.appnitpglibrary.model.PayReqParams;
import com.ixnolio.appnitpglibrary.model.PlutusResponse;
import com.ixnolio.appnitpglibrary.util.AesCipher;
import com.ixnolio.appnitpglibrary.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import static com.ixnolio.appnitpglibrary.screen.PaymentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class PaymentFlowTest {

    @Test
    public void startPaymentOpensScreenThatPostsTheEncryptedRequest() throws Exception {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentRequest.create(payReqParams()).startPayment(merchant);
        // The launch is checked for PG_REQ_CODE and for the title and colour extras the screen
        // reads when it opens.
        ShadowActivity.IntentForResult started = shadowOf(merchant).getNextStartedActivityForResult();
        assertEquals(AppConstants.PG_REQ_CODE, started.requestCode);
        assertEquals(PGScreen.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Pay Shop", started.intent.getStringExtra("title"));
        assertEquals(android.R.color.holo_green_dark, started.intent.getIntExtra("color", 0));

        PGScreen screen = Robolectric.buildActivity(PGScreen.class, started.intent).setup().get();
        PostRecordingWebView web = shadowWebView(screen);
        assertEquals(AppConstants.PG_URL, web.postedUrl);
        String body = started.intent.getStringExtra(AppConstants.PG_PAY_REQ);
        assertTrue(body.startsWith("requestparameter="));
        // The screen posts exactly the body it was started with, as UTF-8 bytes, to PG_URL.
        assertEquals(body, new String(web.postedData, "UTF-8"));
    }

    @Test
    public void plutusIntStartsTheSameScreenForResult() {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        PayReqParams params = payReqParams();
        // getInstance starts the payment as a side effect, and its return value is not needed
        // here.
        PlutusInt.getInstance(merchant, params);
        ShadowActivity.IntentForResult started = shadowOf(merchant).getNextStartedActivityForResult();
        assertEquals(AppConstants.PG_REQ_CODE, started.requestCode);
        assertEquals(PGScreen.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.intent.getStringExtra(AppConstants.PG_PAY_REQ));
    }

    @Test
    public void screenShowsTheMerchantsTitleAndColour() throws Exception {
        PGScreen screen = openScreen();
        assertEquals("Pay Shop", screen.getSupportActionBar().getTitle().toString());
        ActionBarContainer bar = screen.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The action bar's background is read through the private mBackground field by reflection.
        // This lets the test compare its colour with the one passed in the start intent.
        Field background = ActionBarContainer.class.getDeclaredField("mBackground");
        background.setAccessible(true);
        assertEquals(ContextCompat.getColor(screen, android.R.color.holo_green_dark),
                ((ColorDrawable) background.get(bar)).getColor());
    }

    @Test
    public void withoutNetworkTheScreenEndsCanceled() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Clearing the active network makes the screen finish on open with RESULT_CANCELED and the
        // network_error message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PGScreen screen = openScreen();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(AppConstants.network_error, shadowOf(screen).getResultIntent().getStringExtra(AppConstants.PG_RESULT));
    }

    @Test
    public void gatewayPageSuccessEndsScreenWithTheGatewaysResponse() throws Exception {
        PGScreen screen = openScreen();
        String answer = AesCipher.encrypt("status=SUCCESS|responseCode=00|plutusTxnId=P77|appTransId=TXN1"
                + "|appUserId=user7|amount=150.00|appName=Shop|binNumber=411111|bankRefNo=BR9", KEY);
        // onSuccess is ignored while the web view is on any page other than PG_URL, so a bank page
        // cannot end the payment. Only after returning to PG_URL does the same answer finish the
        // screen.
        webView(screen).loadUrl("https://bank.example/acs");
        callPage(screen, "onSuccess", answer);
        assertFalse(screen.isFinishing());

        webView(screen).loadUrl(AppConstants.PG_URL);
        callPage(screen, "onSuccess", answer);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The reply is name=value items joined by '|', and each one lands in the PlutusResponse
        // field of the same name.
        PlutusResponse r = (PlutusResponse) shadowOf(screen).getResultIntent().getSerializableExtra(AppConstants.PG_RESULT);
        assertEquals("SUCCESS", r.getStatus());
        assertEquals("00", r.getResponseCode());
        assertEquals("P77", r.getPlutusTxnId());
        assertEquals("TXN1", r.getAppTransId());
        assertEquals("user7", r.getAppUserId());
        assertEquals("150.00", r.getAmount());
        assertEquals("Shop", r.getAppName());
        assertEquals("411111", r.getBinNumber());
        assertEquals("BR9", r.getBankRefNo());
    }

    @Test
    public void cancelMenuItemEndsScreenCanceled() {
        PGScreen screen = openScreen();
        Menu menu = new RoboMenu(screen);
        // onPrepareOptionsMenu adds the cancel item, so it becomes the first item of an empty
        // menu.
        screen.onPrepareOptionsMenu(menu);
        MenuItem cancel = menu.getItem(0);
        assertEquals("Cancel Txn.", cancel.getTitle().toString());
        assertTrue(screen.onOptionsItemSelected(cancel));
        assertCanceledByUser(screen);
    }

    @Test
    public void backAsksBeforeCanceling() {
        PGScreen screen = openScreen();
        screen.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you really want to cancel the transaction ?", shadowOf(ask).getMessage().toString());
        // The negative button keeps the payment going. Only the positive answer ends it as
        // canceled by the user.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();
        assertCanceledByUser(screen);
    }

    private static void assertCanceledByUser(PGScreen screen) {
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(AppConstants.msg_cancel_txn, shadowOf(screen).getResultIntent().getStringExtra(AppConstants.PG_RESULT));
    }

    /**
     * Records whether the web view client called proceed or cancel. A later call overwrites an
     * earlier one.
     */
    private static class RecordingSslHandler extends SslErrorHandler {
        String chosen;
        @Override public void proceed() { chosen = "proceed"; }
        @Override public void cancel() { chosen = "cancel"; }
    }

    @Test
    public void badCertificateIsNeverAccepted() {
        PGScreen screen = openScreen();
        RecordingSslHandler okHandler = new RecordingSslHandler();
        RecordingSslHandler cancelHandler = new RecordingSslHandler();
        android.webkit.WebViewClient client = shadowWebView(screen).getWebViewClient();

        // Each certificate error opens a dialog. One is answered with the positive button and one
        // with the negative.
        client.onReceivedSslError(webView(screen), okHandler, null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("SSL Certificate seems invalid. The page can't be loaded.", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        client.onReceivedSslError(webView(screen), cancelHandler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(screen.getMainLooper()).idle();

        // Both answers end in cancel, so no dialog choice lets the page load over a bad
        // certificate.
        assertEquals("cancel", okHandler.chosen);
        assertEquals("cancel", cancelHandler.chosen);
    }
}
