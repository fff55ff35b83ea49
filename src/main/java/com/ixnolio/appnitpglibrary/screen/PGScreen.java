/*
 * Runs the payment gateway flow in a WebView. It posts the payment request to AppConstants.PG_URL,
 * lets the page report its form fields and final result through the PlutusPG JavaScript bridge,
 * and returns the outcome to the caller with setResult. Each getHTMLInfo report builds a new
 * BankPageDetector, whose callback, the bridge, opens the matching secure dialog or input
 * fragment. The user's taps come back through OnSecureInteraction, which asks the detector for a
 * script and runs it in the page. SMS OTPs arrive through the local receiver and are shown and
 * filled in automatically, and cancel, failure and success all destroy the WebView and finish.
 */
package com.ixnolio.appnitpglibrary.screen;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixnolio.appnitpglibrary.R;
import com.ixnolio.appnitpglibrary.secure.BaseSecureDialogFragment;
import com.ixnolio.appnitpglibrary.secure.NetbankingFragment;
import com.ixnolio.appnitpglibrary.secure.OtpDialogFragment;
import com.ixnolio.appnitpglibrary.secure.PasswordHelperFragment;
import com.ixnolio.appnitpglibrary.secure.SecureDialogManager;
import com.ixnolio.appnitpglibrary.secure.SecureInteractionListener;
import com.ixnolio.appnitpglibrary.secure.SecureOptionsFragment;
import com.ixnolio.appnitpglibrary.model.HTMLPageInfo;
import com.ixnolio.appnitpglibrary.util.AppConstants;
import com.ixnolio.appnitpglibrary.util.SmsReceiver;
import com.ixnolio.appnitpglibrary.util.PageCallback;
import com.ixnolio.appnitpglibrary.util.ValueChecker;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PGScreen extends AppCompatActivity implements SecureInteractionListener {

    private final String logTag                             = PGScreen.class.getName();
    /**
     * Replaced from the JavaScript bridge thread and read on the UI thread, hence volatile; null
     * after an empty or unparsable page report.
     */
    private volatile BankPageDetector pageDetector;
    private ProgressBar progressBar;
    /**
     * Last dialog obtained from SecureDialogManager; showOtpSnackbar uses it to push an arriving
     * OTP into an open OTP dialog.
     */
    private BaseSecureDialogFragment dialogFragment                = null;
    WebView webView;
    /**
     * Set by the Yes button of the back-press dialog so that the re-entered onBackPressed finishes
     * instead of asking again.
     */
    private boolean cancelRequested                          = false;
    /**
     * Kept as a field so SnackbarDismissTask can reach it later; each new OTP replaces it.
     */
    Snackbar otpSnackbar ;


    /**
     * Reports the given message under PG_RESULT with RESULT_CANCELED, destroys the WebView and
     * finishes; if teardown throws, the catch still finishes.
     */
    private void finishWithResult(String msgFailed) {

        try{
            Intent passedIntent = new Intent();
            passedIntent.putExtra(AppConstants.PG_RESULT, msgFailed);
            setResult(RESULT_CANCELED, passedIntent);
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
            finish();
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Reads the request body from the launching intent and styles the action bar from the optional
     * "title" and "color" extras. It then posts the body as UTF-8 bytes to the gateway URL. A
     * missing intent, extras or request leaves the WebView blank without finishing, and no network
     * finishes with network_error.
     */
    private void loadPayRequest() {
        String pg_pay_req = null;
        try {
            if(getIntent() == null)
                return;
            if(getIntent().getExtras() == null)
                return;
            Bundle extras = getIntent().getExtras();
            pg_pay_req = extras.getString(AppConstants.PG_PAY_REQ);
            if(getSupportActionBar() != null){
                getSupportActionBar().setTitle(extras.getString("title")==null?String.valueOf(getTitle()):extras.getString("title"));
                // An absent or zero color extra falls back to snackbarBankOTPbg; the extra is used
                // as a drawable resource id, not as a color value.
                getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this,extras.getInt("color")!=0?extras.getInt("color"):R.color.snackbarBankOTPbg));
            }
        } catch(Exception e) {
            e.printStackTrace();
            return;
        }

        if (pg_pay_req == null)
            return;

        try {
            if (!ValueChecker.isNetworkAvailable(this)) {
                finishWithResult(AppConstants.network_error);
                return;
            }
            // With no gateway URL set, nothing is loaded and the screen stays open.
            if (AppConstants.PG_URL != null)
                webView.postUrl(AppConstants.PG_URL, pg_pay_req.getBytes("UTF-8"));
        } catch(Exception e) {
            try {
                e.printStackTrace();
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Registered in onResume and unregistered in onDestroy; the receiver reaches back into this
     * activity for the WebView and the snackbar.
     */
    public BroadcastReceiver otpReceiver = new OtpReceiver(this);

    // OTP Script
    final String buildOtpScript(final String otp) {
        // Escape the value so that it cannot break out of the JavaScript string literal
        final String safeOtp = otp == null ? null : otp.replace("\\", "\\\\").replace("'", "\\'");
        // If any inputBoxLarge element exists, the script fills the element with id otp. It then
        // walks all inputs from last to first and fills the first password field that has an id,
        // or else the first text or password field it meets, and stops. For example, with inputs
        // [text, password without id], the password field is reached first and gets the value
        // through setAttribute.
        return "javascript:var x = document.getElementsByTagName(\"input\");"+
                "var cls = document.getElementsByClassName(\"inputBoxLarge\"); if(cls.length>0) "+
                "{ var id = document.getElementById(\"otp\"); if(id!=null )"+
                "{ document.getElementById(\"otp\").value = '"+safeOtp+"' ; " +
                " } } " +
                " for(j=x.length-1; j>=0;j--){ if(x[j].type ==\"password\" && x[j].hasAttribute(\"id\") ){ " +
                "document.getElementById(x[j].id).value = '"+safeOtp+"' ; break; }else if(x[j].type ==\"text\" ||x[j].type ==\"password\" )" +
                "{ x[j].setAttribute(\"value\", '"+safeOtp+"' ); break; } }" ;
    }

    /**
     * On KitKat and later the script is evaluated and its result ignored; earlier versions load
     * the same javascript: string as a URL.
     */
    final void runScript(final WebView webView, final String script) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            webView.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        else
            webView.loadUrl(script);
    }

    /**
     * Puts the password helper or the customer-id fragment into the input area, replacing what is
     * there; any other type commits an empty transaction.
     */
    private void showInputFragment(final String fragmentType) {

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragmentType.equals("code")) {
            PasswordHelperFragment passwordHelperFragment = PasswordHelperFragment.newInstance();
            ft.replace(R.id.ixnolio_browser_user_input_area, passwordHelperFragment, "FragmentPasswordHelper");
        } else if (fragmentType.equals("cust_id")) {
            NetbankingFragment netBankingCustIdFragment = NetbankingFragment.newInstance("", "");
            ft.replace(R.id.ixnolio_browser_user_input_area, netBankingCustIdFragment, "FragmentNetBankingCustId");
        }
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A recreated activity finishes at once, and passing null to super keeps saved fragments
        // from being restored.
        if (savedInstanceState != null) {
            super.onCreate(null);
            finish();
            return;
        } else {
            super.onCreate(savedInstanceState);
        }
        setContentView(R.layout.activity_webview_payplutus);
        webView = findViewById(R.id.webview_pay_plutus);
        progressBar = findViewById(R.id.progressBar);

        webView.getSettings().setJavaScriptEnabled(true);
        // Lets page scripts call getHTMLInfo and onSuccess as window.PlutusPG.
        webView.addJavascriptInterface(new PlutusJsBridge(), "PlutusPG");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No cache, together with clearing the cache and history, means each payment starts from a
        // fresh load and back navigation covers only this payment's pages.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        webView.clearHistory();

        webView.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return super.onConsoleMessage(cm);
            }

        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(final WebView view, final String url, Bitmap favicon) {
                // Start Showing ProgressBar for showing page is loading
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                //Stop Showing ProgressBar for page loaded
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(final WebView view, final KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            // Both buttons call cancel, so a certificate error always stops that load; the dialog
            // only informs the user.
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                try {
                     AlertDialog.Builder builder = new AlertDialog.Builder(PGScreen.this);
                     builder.setMessage("SSL Certificate seems invalid. The page can't be loaded.");
                     builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(final DialogInterface dialog, final int which) {
                             handler.cancel();
                         }
                     });
                     builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(final DialogInterface dialog, final int which) {
                             handler.cancel();
                         }
                     });
                     final AlertDialog dialog = builder.create();
                     dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @SuppressLint({"NewApi"})
            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        // Called last so the clients and the bridge are in place before the first page loads.
        loadPayRequest();
    }

    private class PlutusJsBridge implements PageCallback {
        @JavascriptInterface
        public void onSuccess(final String msgSuccess) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result is accepted only when the current page has the same scheme and
                    // authority as the gateway URL, so a call from any other origin, such as the
                    // same host over plain http, is dropped silently.
                    Uri page = Uri.parse(String.valueOf(webView.getUrl())), gateway = Uri.parse(AppConstants.PG_URL);
                    if (!gateway.getScheme().equals(page.getScheme()) || !gateway.getAuthority().equals(page.getAuthority()))
                        return;
                    Intent passedIntent = new Intent();
                    passedIntent.putExtra(AppConstants.PG_RESULT, PaymentRequest.parseResponse(msgSuccess));
                    setResult(RESULT_OK, passedIntent);
                    if (webView != null) {
                        webView.removeAllViews();
                        webView.destroy();
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void getHTMLInfo(final String obj) {
            try {
                JSONArray array = new JSONArray(obj);
                ArrayList<HTMLPageInfo> pages = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    HTMLPageInfo htmlPageInfo = new HTMLPageInfo();
                    htmlPageInfo.setFmindex(array.getJSONObject(i).getInt("findex"));
                    htmlPageInfo.setId(array.getJSONObject(i).getString("id"));
                    htmlPageInfo.setName(array.getJSONObject(i).getString("name"));
                    htmlPageInfo.setType(array.getJSONObject(i).getString("type"));
                    htmlPageInfo.setValue(array.getJSONObject(i).getString("value"));
                    htmlPageInfo.setFmname(array.getJSONObject(i).getString("fmname"));
                    boolean isChecked = false;
                    if (array.getJSONObject(i).has("checked")) {
                        isChecked = array.getJSONObject(i).getBoolean("checked");
                    }
                    htmlPageInfo.setIschecked(isChecked);
                    pages.add(htmlPageInfo);
                }
                if (!pages.isEmpty()) {
                    pageDetector = new BankPageDetector(pages, this);
                } else {
                    onPageStateChanged(null, false);
                    pageDetector = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onPageStateChanged(null, false);
                pageDetector = null;
            } catch (Exception e) {
                e.printStackTrace();
                onPageStateChanged(null, false);
                pageDetector = null;
            }
        }

        PGScreen screen  = PGScreen.this;

        private PlutusJsBridge(){
            screen = PGScreen.this;
        }

        @Override
        public void onPageStateChanged(final String pageType, boolean isKeypad) {
            final boolean navigateToInputScreen = (pageType != null && !pageType.equalsIgnoreCase("unknown") && !pageType.isEmpty()) ? isKeypad : false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SecureDialogManager dialogManager = null;
                        // 3d and otp open dialogs built with the current detector, whose buttons
                        // lead to OnSecureInteraction; code and cust_id swap a fragment into the
                        // input area instead.
                        if (navigateToInputScreen && pageType.equalsIgnoreCase("3d")) {
                            dialogManager = SecureDialogManager.show(SecureOptionsFragment.newInstance(pageDetector));
                        } else if (navigateToInputScreen && pageType.equalsIgnoreCase("otp")) {
                            dialogManager = SecureDialogManager.show(OtpDialogFragment.newInstance(pageDetector));
                        } else if (navigateToInputScreen && pageType.equalsIgnoreCase("code")) {
                            showInputFragment(pageType);
                        } else if (navigateToInputScreen && pageType.equalsIgnoreCase("cust_id")) {
                            showInputFragment(pageType);
                        } else {
                                //Close dialog fragment if exist
                                SecureDialogManager.dismissActive();
                                // Removes every attached fragment, including the input-area
                                // fragments, each in its own transaction.
                                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                                if (fragments != null) {
                                    for (int i = 0; i < fragments.size(); i++) {
                                        Fragment fragment = fragments.get(i);
                                        getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                                    }
                                }
                        }
                        // dialogFragment changes only when a dialog was requested, so after a
                        // cleanup it still refers to the last dialog.
                        if (dialogManager != null)
                            dialogFragment = dialogManager.getActiveFragment();
                        if (dialogManager != null && dialogFragment != null)
                          dialogFragment.show(getSupportFragmentManager(), "FragmentDialog");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unregistering before registering keeps the local receiver registered once across
        // repeated resumes; since unregistration happens only in onDestroy, OTPs are still
        // received while paused.
        SmsReceiver.enableReceiver(PGScreen.this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver,
                new IntentFilter("com.appnitpg.sms.receiver"));
    }

    @Override
    public void OnSecureInteraction(final View v) {
        String scriptValue = null;
        try {
            if (v.getId() == R.id.otp_option && pageDetector != null) {
                scriptValue = pageDetector.scriptForOption(1);
            } else if (v.getId() == R.id.ib_vbv_password_option && pageDetector != null) {
                scriptValue = pageDetector.scriptForOption(0);
            } else if(v.getId() == R.id.otp_approve_button && pageDetector != null){
                scriptValue = pageDetector.scriptForOption(2);
            }else if(v.getId() == R.id.next_action_button){
                scriptValue = "javascript: if(parent.frames && parent.frames['framename']) { "+
                        "var elem = parent.frames['framename'].document.getElementsByTagName('a');"+
                        " for (i = 0; i < elem.length; i++){ elem[i].onclick();} } ";
            }

            if (webView != null && scriptValue != null)
                runScript(webView, scriptValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt on each preparation, so the single Cancel item never appears twice.
        menu.clear();
        menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Cancel Txn.").setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // Cancelling from the menu skips the confirmation that the back button asks for.
            finishWithResult(AppConstants.msg_cancel_txn);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Back first walks the WebView history and asks for confirmation only at its start.
            // Yes sets cancelRequested and calls onBackPressed again, which resets the flag and
            // finishes with msg_cancel_txn.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if(cancelRequested) {
                    cancelRequested = false;
                    finishWithResult(AppConstants.msg_cancel_txn);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setMessage("Do you really want to cancel the transaction ?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelRequested = true;
                            dialog.dismiss();
                            onBackPressed();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener()  {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            // If anything above throws, the default back behaviour closes the activity without a
            // result extra.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops SMS listening and the local receiver, so no new OTP broadcast reaches this screen.
        SmsReceiver.disableReceiver(PGScreen.this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);

        super.onDestroy();
    }

    /**
     * Passes the OTP to an open OTP dialog, then shows it in an indefinite white-text snackbar on
     * the coordinator layout. The snackbar stays until SnackbarDismissTask closes it, about 4 s
     * after the fill and 7 s after arrival. Without a coordinator layout, only the dialog is
     * updated.
     */
    public void showOtpSnackbar(String otp_value) {
        if (dialogFragment instanceof OtpDialogFragment)
            ((OtpDialogFragment) dialogFragment).updateOtpState(otp_value);
        View coordinatorLayout = findViewById(R.id.coordinatorLayout);
        if (coordinatorLayout == null) return;
        String coloredHtml_otp_value = "<font color='#FFFFFF'> "+otp_value+"</font>";
        // pay_auto_otp must contain one %s, which receives the colored OTP markup.
        String localized_pay_auto_otp = String.format(getResources().getString(R.string.pay_auto_otp), coloredHtml_otp_value);
        otpSnackbar = Snackbar
                .make(coordinatorLayout, Html.fromHtml(String.format("<font color='#ffffff'> %s  </font>", localized_pay_auto_otp)), Snackbar.LENGTH_INDEFINITE);
        otpSnackbar.setActionTextColor(Color.RED);
        View sb_view = otpSnackbar.getView();
        sb_view.setBackgroundColor(ContextCompat.getColor(this, R.color.snackbarBankOTPbg));
        otpSnackbar.show();
    }
}
