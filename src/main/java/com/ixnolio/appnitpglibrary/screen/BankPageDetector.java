/*
 * Classifies the authentication page shown in the WebView and builds the JavaScript that drives
 * it. The constructor scans the scraped form elements once. It records a page key and a page type,
 * fills the shared static bankInfo, and at once tells the callback to show input for that type.
 * Later, scriptForOption turns a user choice into a script through buildSubmitScript or
 * buildNextScript, and both of these first hide the keypad through the same callback. Callers run
 * the returned string in the WebView and must treat null as nothing to run.
 */
package com.ixnolio.appnitpglibrary.screen;

import com.ixnolio.appnitpglibrary.model.BankInfo;
import com.ixnolio.appnitpglibrary.model.HTMLPageInfo;
import com.ixnolio.appnitpglibrary.util.PageCallback;

import java.util.ArrayList;

public class BankPageDetector {

    private ArrayList<HTMLPageInfo> pages;
    private PageCallback callback;
    /**
     * Static, so every detector writes into the same instance; a page that matches no known form
     * leaves the values from the previous match in place.
     */
    public static BankInfo bankInfo = new BankInfo();
    /**
     * Set once in the constructor; the empty string means no form matched, which sends
     * scriptForOption to its final else branch.
     */
    private String pageKey = "";
    /**
     * Value handed to the callback; it is only ever "3d", "otp", "code", "cust_id" or empty, in
     * lower case, unlike the mixed casing stored in bankInfo.
     */
    private String pageType= "";

    public BankPageDetector(final ArrayList<HTMLPageInfo> pages, final PageCallback callback) {
        this.pages = pages;
        this.callback = callback;
        // Detection must run before the callback so that pageType is already set; otherwise the
        // callback would receive the empty initial value.
        this.pageKey = detectBankPage();
        this.callback.onPageStateChanged(pageType, true);
    }

    /**
     * Returns on the first element whose form name matches, ignoring case, so element order
     * decides the result when the list holds fields from several known forms.
     */
    private String detectBankPage() {

        for (int i = 0; i < pages.size(); i++) {
            String pageName = pages.get(i).getFmname();
            if (pageName.equalsIgnoreCase("frmAcsOption")) { // HDFC 3D
                bankInfo.setBankName("HDFC");
                bankInfo.setBankPageType("3d");
                pageType = "3d";
                return "HDFC_3D";
            } else if (pageName.equalsIgnoreCase("frmDynamicAuth")) { // HDFC OTP
                bankInfo.setBankName("HDFC");
                bankInfo.setBankPageType("OTP");
                pageType = "otp";
                return "HDFC_OTP";
            } else if (pageName.equalsIgnoreCase("frmPayerAuth")) { // HDFC PASSWORD
                bankInfo.setBankName("HDFC");
                bankInfo.setBankPageType("CODE");
                pageType = "code";
                return "HDFC_CODE";
            } else if (pageName.equalsIgnoreCase("optInForm")) { // CITI OTP
                bankInfo.setBankName("CITI");
                bankInfo.setBankPageType("OTP");
                pageType = "otp";
                return "CITI_OTP";
            } else if(pageName.equalsIgnoreCase("frmLogin")){
                bankInfo.setBankName("HDFC");
                bankInfo.setBankPageType("cust_id");
                pageType = "cust_id";
                return "HDFC_CUST_ID";
            }
        }
        // Unknown Page
        pageType = "";
        return pageType;
    }

    /**
     * Builds a script that ticks the radio button in frmAcsOption whose value equals optionValue
     * and then clicks submitBtn. For example, "DYNAMIC" checks the radio with that value; if no
     * radio matches, the submit click still runs.
     */
    private String buildSubmitScript(final String optionValue) {

        // remove keypad from screen
        callback.onPageStateChanged(pageType, false);

        // An empty option, which comes from any optionKey other than 0 or 1, yields null so
        // nothing runs, but the keypad has already been hidden.
        if (optionValue.isEmpty()) return null;

        StringBuilder script = new StringBuilder();
        script.append("javascript:var type = ");
        script.append("\"" + optionValue + "\"; ");
        script.append("var x = document.forms[\"frmAcsOption\"];");
        script.append(" var inputtype = \"\";");
        script.append(" var i;");
        script.append(" for (i = 0; i < x.length ;i++) {");
        script.append(" inputtype = x.elements[i].type ;");
        script.append(" if(inputtype == \"radio\"){ ");
        script.append(" if(x.elements[i].value == type){");
        script.append(" x.elements[i].checked = true; ");
        script.append(" break;");
        script.append(" }");
        script.append(" }");
        script.append(" }");
        script.append(" document.getElementById(\"submitBtn\").click();");
        return script.toString();
    }

    /**
     * Returns the script that advances the current page. The two OTP keys leave the keypad hidden,
     * while the password and customer-id keys show it again so the user can keep typing; any other
     * key returns null after hiding the keypad.
     */
    private String buildNextScript() {
        // remove keypad from screen
        callback.onPageStateChanged(pageType, false);
        if (pageKey.equalsIgnoreCase("CITI_OTP"))
            return "javascript:document.getElementsByClassName('footCont3')[0].getElementsByTagName('a')[0].onclick();";
        else if (pageKey.equalsIgnoreCase("HDFC_OTP"))
            return "javascript:document.getElementById(\"cmdSubmit\").click();";
        else if(pageKey.equalsIgnoreCase("HDFC_CODE")) {
            // show keypad
            callback.onPageStateChanged(pageType, true);
            return "javascript:document.getElementById(\"cmdSubmit\").click();";
        } else if(pageKey.equalsIgnoreCase("HDFC_CUST_ID")){
            // show keypad
            callback.onPageStateChanged(pageType, true);
            return "javascript:document.a.onclick();";
        }

        return null;
    }

    /**
     * Only the frmAcsOption page looks at optionKey: 0 picks "payerAuth", 1 picks "DYNAMIC", and
     * anything else produces null. Every other known page ignores the key and advances, and an
     * unknown page tells the callback to clear its input and returns null.
     */
    public String scriptForOption(final int optionKey) {
        if (pageKey.equalsIgnoreCase("HDFC_3D")) {
            String option = optionKey == 0 ? "payerAuth" : optionKey == 1 ? "DYNAMIC" : "";
            return buildSubmitScript(option);
        } else if (pageKey.equalsIgnoreCase("HDFC_OTP")) {
            return buildNextScript();
        } else if(pageKey.equalsIgnoreCase("HDFC_CODE")){
            return buildNextScript();
        } else if (pageKey.equalsIgnoreCase("CITI_OTP")) {
            return buildNextScript();
        } else if(pageKey.equalsIgnoreCase("HDFC_CUST_ID")){
            return buildNextScript();
        } else {
            callback.onPageStateChanged("", false);
            return null;
        }
    }
}
