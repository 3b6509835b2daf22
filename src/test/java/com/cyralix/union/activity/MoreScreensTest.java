/*
 * Tests the screens reached from the More tab of FittingActivity running in demo mode. setUp
 * installs the aid host, opens the demo and switches to the More page. open clicks a row, idles,
 * then uses AppDriver.follow to start the activity that the click asked for. Tests check shown
 * texts, intent extras, the web view's loaded URL, result codes and finishing state.
 */
package com.cyralix.union.activity;

import static com.cyralix.union.activity.AppDriver.demo;
import static com.cyralix.union.activity.AppDriver.follow;
import static com.cyralix.union.activity.AppDriver.idle;
import static com.cyralix.union.activity.AppDriver.install;
import static com.cyralix.union.activity.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cyralix.union.R;
import com.cyralix.union.guide.OTCActivity;
import com.cyralix.union.guide.PrivacyActivity;
import com.cyralix.union.util.SpUtil;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The More tab's pages, reached from the demo: language, Contact us, About with privacy and OTC. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    private Application app;
    /**
     * The controller is kept rather than only the activity, so a test can pause and resume it.
     */
    private ActivityController<FittingActivity> fitting;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        install();
        fitting = demo();
        fitting.get().findViewById(R.id.clMore).performClick();
        // The More page must be showing before any test looks for its rows.
        idle(0);
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        idle(0);
        // follow gives the started activity, so the caller can click inside it in turn.
        return follow(from, cls);
    }

    @Test
    public void languageChoiceChangesTheStrings() {
        assertTrue(texts(fitting.get()).contains("Language"));
        LanguageSettingActivity language = open(fitting.get(), R.id.llLanguageSetting, LanguageSettingActivity.class);
        language.findViewById(R.id.rbSimplifiedChinese).performClick();
        language.findViewById(R.id.btnOK).performClick();
        assertTrue(language.isFinishing());

        // The new language is checked only after a pause and resume of the fitting activity, so
        // the More page is read again after resuming.
        fitting.pause().resume();
        idle(0);
        assertTrue(texts(fitting.get()).contains("语言"));
    }

    @Test
    public void contactUsOpensItsPages() {
        ContactUsActivity contact = open(fitting.get(), R.id.llContactUs, ContactUsActivity.class);
        assertTrue(texts(contact).contains("Contact us"));
        WebViewActivity legal = open(contact, R.id.btnLegalDisclaimer, WebViewActivity.class);
        // The Legal disclaimer button starts WebViewActivity with LEGAL_DISCLAIMER in
        // FLAG_CONTENT_SELECT; −1 marks a missing extra.
        assertEquals(WebViewActivity.LEGAL_DISCLAIMER, legal.getIntent().getIntExtra(WebViewActivity.FLAG_CONTENT_SELECT, -1));
        WebViewActivity privacy = open(contact, R.id.btnPrivacyPolicy, WebViewActivity.class);
        assertTrue(texts(privacy).contains("Privacy policy"));
        // With the English locale, the privacy page loads the English HTML file from the app's
        // assets.
        assertEquals("file:///android_asset/PrivacyContents/privacy_policy_en.html",
                shadowOf((WebView) privacy.findViewById(R.id.wbvPrivacy)).getLastLoadedUrl());
        contact.findViewById(R.id.btnBack).performClick();
        assertTrue(contact.isFinishing());
    }

    @Test
    public void aboutOpensPrivacyPolicyAndOtcNotice() {
        AboutActivity about = open(fitting.get(), R.id.llAbout, AboutActivity.class);
        // No OTC device in the demo; the rows that nothing handles are not shown.
        assertEquals(Arrays.asList("About", "Privacy policy"), texts(about));
        PrivacyActivity privacy = open(about, R.id.btnPrivacyPolicy, PrivacyActivity.class);
        // The OK button shows only when the screen is not opened from About.
        assertEquals(View.GONE, privacy.findViewById(R.id.btnOK).getVisibility());
        privacy.findViewById(R.id.btnBack).performClick();
        assertTrue(privacy.isFinishing());
        // After viewing the policy from About, KEY_START_TIMES reads 1.
        assertEquals(1, SpUtil.getInstance(app).getInt(SpUtil.KEY_START_TIMES, 0));

        OTCActivity otc = open(about, R.id.btnOtc, OTCActivity.class);
        assertTrue(texts(otc).contains("OTC notice"));
    }

    @Test
    public void otcNoticeAcknowledgedFromMyDeviceReturnsOne() {
        // Starting OTCActivity with START_FROM set to MyDevice makes OK set result code 1 as it
        // closes.
        Intent intent = new Intent(app, OTCActivity.class).putExtra(OTCActivity.START_FROM, OTCActivity.MyDevice);
        OTCActivity otc = Robolectric.buildActivity(OTCActivity.class, intent).setup().get();
        otc.findViewById(R.id.btnOK).performClick();
        assertEquals(1, shadowOf(otc).getResultCode());
    }
}
