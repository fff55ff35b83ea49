/*
 * Drives PGScreen under Robolectric by calling its page bridge with getHTMLInfo payloads. It
 * checks which dialog or input panel appears, what script the web view evaluates and how OTP text
 * messages are handled. Each payload is a one-field JSON array whose form name chooses the bank
 * page, so the same helpers can open the options dialog, the OTP dialog, the password panel or the
 * login panel. Dialogs are found by the tag FragmentDialog and panels by the input-area container,
 * and the PostRecordingWebView shadow exposes the last evaluated script. The SMS test also follows
 * the receiver from enabled at setup to disabled on destroy.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.secure.NetbankingFragment;
import com.ixnolio.appnitpglibrary.secure.OtpDialogFragment;
import com.ixnolio.appnitpglibrary.secure.PasswordHelperFragment;
import com.ixnolio.appnitpglibrary.secure.SecureOptionsFragment;
import com.ixnolio.appnitpglibrary.util.SmsReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static com.ixnolio.appnitpglibrary.screen.PaymentTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostRecordingWebView.class)
public class BankPageFlowTest {

    /**
     * Builds a single checked radio field. Only the form name varies, and it alone decides the
     * page type.
     */
    private static String page(String formName) {
        return "[{\"findex\":0,\"id\":\"f1\",\"name\":\"auth\",\"type\":\"radio\",\"value\":\"x\",\"fmname\":\"" + formName + "\",\"checked\":true}]";
    }

    private static DialogFragment dialog(PGScreen screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentDialog");
    }

    private static Fragment inputPanel(PGScreen screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.ixnolio_browser_user_input_area);
    }

    private static void assertLogo(DialogFragment dialog, int drawable) {
        ImageView logo = dialog.getView().findViewById(R.id.bank);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // getCreatedFromResId proves the exact logo resource was used, not just that some image is
        // set.
        assertEquals(drawable, shadowOf(logo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void bankPagesOpenTheirDialogsWithTheBanksLogo() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmAcsOption"));
        DialogFragment options = dialog(screen);
        assertTrue(options instanceof SecureOptionsFragment);
        assertTrue(options.getDialog().isShowing());
        assertLogo(options, R.drawable.ixnolio_hdfc);
        // The options page uses a dialog only, so the input area stays empty.
        assertNull(inputPanel(screen));

        callPage(screen, "getHTMLInfo", page("optInForm"));
        DialogFragment otp = dialog(screen);
        assertTrue(otp instanceof OtpDialogFragment);
        // Opening the next dialog dismisses the previous one, so its getDialog returns null.
        assertNull(options.getDialog());
        assertLogo(otp, R.drawable.ixnolio_citi);
        // Before any OTP arrives, the dialog shows its waiting layout, hides the entry layout and
        // keeps approve disabled.
        assertEquals(View.VISIBLE, otp.getView().findViewById(R.id.otp_waiting_layout).getVisibility());
        assertEquals(View.GONE, otp.getView().findViewById(R.id.otp_layout).getVisibility());
        assertFalse(otp.getView().findViewById(R.id.otp_approve_button).isEnabled());

        callPage(screen, "getHTMLInfo", page("frmDynamicAuth"));
        assertTrue(dialog(screen) instanceof OtpDialogFragment);
        // The dialog is still an OTP dialog, but the logo follows the bank of the new page.
        assertLogo(dialog(screen), R.drawable.ixnolio_hdfc);
    }

    @Test
    public void unknownPageOrBadJsonClosesTheDialog() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmAcsOption"));
        DialogFragment options = dialog(screen);
        callPage(screen, "getHTMLInfo", page("paymentDone"));
        assertNull(options.getDialog());
        assertNull(dialog(screen));
        assertNull(inputPanel(screen));

        callPage(screen, "getHTMLInfo", page("frmDynamicAuth"));
        DialogFragment otp = dialog(screen);
        // A payload that is not JSON closes the open dialog the same way an unknown form name
        // does.
        callPage(screen, "getHTMLInfo", "not json");
        assertNull(otp.getDialog());
        assertNull(dialog(screen));
    }

    @Test
    public void passwordAndLoginPagesPutTheirPanelInTheInputArea() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmPayerAuth"));
        assertTrue(inputPanel(screen) instanceof PasswordHelperFragment);
        callPage(screen, "getHTMLInfo", page("frmLogin"));
        assertTrue(inputPanel(screen) instanceof NetbankingFragment);
    }

    @Test
    public void optionTapsRunThePagesScriptAndCloseTheDialog() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmAcsOption"));
        DialogFragment options = dialog(screen);
        options.getView().findViewById(R.id.ib_vbv_password_option).performClick();
        // Drains the main looper so that work posted by the tap runs before the last script is
        // read.
        shadowOf(screen.getMainLooper()).idle();
        String script = shadowWebView(screen).getLastEvaluatedJavascript();
        assertTrue(script.contains("var type = \"payerAuth\";"));
        assertTrue(script.contains("document.getElementById(\"submitBtn\").click();"));
        assertNull(options.getDialog());

        callPage(screen, "getHTMLInfo", page("frmAcsOption"));
        dialog(screen).getView().findViewById(R.id.otp_option).performClick();
        assertTrue(shadowWebView(screen).getLastEvaluatedJavascript().contains("var type = \"DYNAMIC\";"));
    }

    @Test
    public void panelNextRunsTheFrameScript() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmLogin"));
        inputPanel(screen).getView().findViewById(R.id.next_action_button).performClick();
        String script = shadowWebView(screen).getLastEvaluatedJavascript();
        // The login panel's next button reaches into a named frame instead of the top document.
        assertTrue(script.contains("parent.frames['framename'].document.getElementsByTagName('a')"));

        callPage(screen, "getHTMLInfo", page("frmPayerAuth"));
        // Overwrites the recorded script with an empty one. The equality check below can then pass
        // only if the password panel's next button evaluated the same frame script again.
        webView(screen).evaluateJavascript("", null);
        inputPanel(screen).getView().findViewById(R.id.next_action_button).performClick();
        assertEquals(script, shadowWebView(screen).getLastEvaluatedJavascript());
    }

    @Test
    public void passwordPanelTogglesBetweenPlainAndMaskedText() throws Exception {
        PGScreen screen = openScreen();
        callPage(screen, "getHTMLInfo", page("frmPayerAuth"));
        View panel = inputPanel(screen).getView();
        Button toggle = panel.findViewById(R.id.show_password_button);
        TextView password = panel.findViewById(R.id.password_text);
        password.setText("s3cret");

        // The first tap unmasks the password: the label reads Hide, the input becomes plain text,
        // the hide icon shows and the typed text is kept.
        tap(toggle);
        assertEquals("Hide", toggle.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, password.getInputType());
        assertEquals(R.drawable.eye_hide, icon(toggle));
        assertEquals("s3cret", password.getText().toString());

        // A second tap restores the password variation, the Show label and the show icon without
        // losing the text.
        tap(toggle);
        assertEquals("Show", toggle.getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.drawable.eye_show, icon(toggle));
        assertEquals("s3cret", password.getText().toString());
    }

    /**
     * Sends a down and an up event at the same time and point instead of calling performClick, so
     * the toggle is exercised through real touch dispatch.
     */
    private static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static int icon(Button b) {
        // Index 0 of the compound drawables is the left one, where the toggle's eye icon sits.
        Drawable left = b.getCompoundDrawables()[0];
        return shadowOf(left).getCreatedFromResId();
    }

    /** An SMS-DELIVER PDU from +9876543210 whose body is UCS-2. */
    private static Intent sms(String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The last header entry is the body's byte count, so a two-character body yields 4 and the
        // stated length matches the UTF-16BE text written after the header.
        int[] head = {0x00, 0x04, 0x0A, 0x91, 0x89, 0x67, 0x45, 0x23, 0x01, 0x00, 0x08,
                0x62, 0x21, 0x61, 0x20, 0x00, 0x00, 0x00, text.length};
        for (int b : head) pdu.write(b);
        pdu.write(text, 0, text.length);
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The pdus extra holds an array of raw PDUs and the format extra names their encoding,
        // matching the extras a platform SMS broadcast carries.
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static int receiverState(Context context) {
        return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, SmsReceiver.class));
    }

    @Test
    public void otpFromSmsIsShownFilledInAndApproved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<PGScreen> controller =
                Robolectric.buildActivity(PGScreen.class, startedIntent(payReqParams())).setup();
        PGScreen screen = controller.get();
        // The receiver component is enabled once the screen is set up.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, receiverState(app));
        callPage(screen, "getHTMLInfo", page("frmDynamicAuth"));
        View otpDialog = dialog(screen).getView();
        // Remembers the script run when the page loaded, so an unchanged value later proves no OTP
        // was pushed into the page.
        String pageLoaded = shadowWebView(screen).getLastEvaluatedJavascript();

        app.sendBroadcast(sms("Your balance is 123456 rupees"));
        // Eight seconds outlasts every delay used below. The missing snackbar and unchanged script
        // therefore mean this six-digit number without OTP wording was ignored, not merely late.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertNull(screen.otpSnackbar);
        assertEquals(pageLoaded, shadowWebView(screen).getLastEvaluatedJavascript());

        app.sendBroadcast(sms("Use OTP 482913 for your payment of Rs 150.00"));
        shadowOf(screen.getMainLooper()).idle();
        // A message naming an OTP is picked up. Its code appears in a snackbar, fills the dialog's
        // value field, reveals the entry layout and enables approve.
        Snackbar snackbar = screen.otpSnackbar;
        assertTrue(snackbar.isShownOrQueued());
        TextView snackText = snackbar.getView().findViewById(R.id.snackbar_text);
        assertTrue(snackText.getText().toString().contains("482913"));
        assertEquals("482913", ((TextView) otpDialog.findViewById(R.id.otp_value)).getText().toString());
        assertEquals(View.VISIBLE, otpDialog.findViewById(R.id.otp_layout).getVisibility());
        assertTrue(otpDialog.findViewById(R.id.otp_approve_button).isEnabled());

        // The code is written into the page only after a delay. By three seconds that script has
        // run while the snackbar is still up, and four seconds later the snackbar has gone.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shadowWebView(screen).getLastEvaluatedJavascript().contains("value = '482913'"));
        assertTrue(snackbar.isShownOrQueued());
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(snackbar.isShownOrQueued());

        // On this page, approve submits through the same cmdSubmit script the detector returns for
        // the OTP page.
        otpDialog.findViewById(R.id.otp_approve_button).performClick();
        assertEquals("javascript:document.getElementById(\"cmdSubmit\").click();",
                shadowWebView(screen).getLastEvaluatedJavascript());

        // Tearing the activity down disables the receiver again, so it is off once the screen is
        // gone.
        controller.pause().stop().destroy();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, receiverState(app));
    }
}
