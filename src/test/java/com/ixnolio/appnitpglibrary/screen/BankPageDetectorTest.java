/*
 * Checks how BankPageDetector maps the form names on a loaded page to a page type and a bank, and
 * which JavaScript it returns for each on-screen option. Every state change is reported through a
 * PageCallback that appends pageType:isKeypad to a shared list, so the tests read the order of
 * reports straight from that list. The detector also publishes the bank it found through the
 * static bankInfo. Each case reads it right after construction, before the next detector
 * overwrites it.
 */
package com.ixnolio.appnitpglibrary.screen;

import com.ixnolio.appnitpglibrary.model.HTMLPageInfo;
import com.ixnolio.appnitpglibrary.util.PageCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

public class BankPageDetectorTest {

    private final List<String> states = new ArrayList<>();
    private final PageCallback callback = (pageType, isKeypad) -> states.add(pageType + ":" + isKeypad);

    private static ArrayList<HTMLPageInfo> pages(String... formNames) {
        ArrayList<HTMLPageInfo> pages = new ArrayList<>();
        for (String name : formNames) {
            HTMLPageInfo field = new HTMLPageInfo();
            field.setFmname(name);
            pages.add(field);
        }
        return pages;
    }

    private BankPageDetector detect(String... formNames) {
        BankPageDetector detector = new BankPageDetector(pages(formNames), callback);
        // The list is cleared after construction, so the report the constructor makes on its own
        // is dropped. Only reports caused by later scriptForOption calls remain.
        states.clear();
        return detector;
    }

    @Test
    public void formNamesGiveThePageTypeAndBank() {
        String[][] cases = {
                {"frmAcsOption", "3d", "HDFC", "hdfc"},
                {"FRMDYNAMICAUTH", "otp", "HDFC", "hdfc"},
                {"frmPayerAuth", "code", "HDFC", "hdfc"},
                {"optInForm", "otp", "CITI", "citi"},
                {"frmLogin", "cust_id", "HDFC", "hdfc"},
        };
        for (String[] c : cases) {
            // A form named search comes first, so the match must be found further down the list.
            // FRMDYNAMICAUTH passing shows that the match ignores case.
            new BankPageDetector(pages("search", c[0]), callback);
            assertEquals(c[1] + ":true", states.remove(0));
            assertEquals(c[2], BankPageDetector.bankInfo.getBankName());
            assertEquals(c[3], BankPageDetector.bankInfo.getBankImageName());
        }
        // With no known form, the constructor still reports once, with an empty page type.
        new BankPageDetector(pages("search", "footer"), callback);
        assertEquals(":true", states.remove(0));
    }

    @Test
    public void threeDOptionsPickTheRadioAndSubmit() {
        BankPageDetector detector = detect("frmAcsOption");
        String password = detector.scriptForOption(0);
        assertTrue(password.startsWith("javascript:var type = \"payerAuth\"; var x = document.forms[\"frmAcsOption\"];"));
        assertTrue(password.endsWith(" document.getElementById(\"submitBtn\").click();"));
        assertTrue(detector.scriptForOption(1).startsWith("javascript:var type = \"DYNAMIC\";"));
        // Index 2 has no script on this page, yet the call still reports, giving three reports for
        // three calls.
        assertNull(detector.scriptForOption(2));
        assertEquals(Arrays.asList("3d:false", "3d:false", "3d:false"), states);
    }

    @Test
    public void nextScriptsFollowTheBankPage() {
        assertEquals("javascript:document.getElementById(\"cmdSubmit\").click();", detect("frmDynamicAuth").scriptForOption(2));
        assertEquals(Arrays.asList("otp:false"), states);
        assertEquals("javascript:document.getElementsByClassName('footCont3')[0].getElementsByTagName('a')[0].onclick();",
                detect("optInForm").scriptForOption(2));
        assertEquals("javascript:document.getElementById(\"cmdSubmit\").click();", detect("frmPayerAuth").scriptForOption(0));
        assertEquals(Arrays.asList("code:false", "code:true"), states);
        assertEquals("javascript:document.a.onclick();", detect("frmLogin").scriptForOption(0));
        assertEquals(Arrays.asList("cust_id:false", "cust_id:true"), states);
        assertNull(detect("search").scriptForOption(0));
        assertEquals(Arrays.asList(":false"), states);
    }
}
