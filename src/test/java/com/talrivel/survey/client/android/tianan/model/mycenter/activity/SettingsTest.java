/*
 * Walks through the screens reached from the my-center tab: the settings header, cache clearing,
 * feedback, the about and privacy pages, logout, password change and the video resolution choice.
 * Each case starts from atMyCenter with a seed account and drives the UI with Phone taps and
 * typing. Results are read from the text dump of the screen and its toasts, from Robolectric
 * shadows, or from the stored preferences. The helpers come from MyCenterFragTest and
 * GasStationActivityTest.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import static com.talrivel.survey.c.android.tianan.model.mycenter.fragment.MyCenterFragTest.atMyCenter;
import static com.talrivel.survey.c.android.tianan.model.mycenter.fragment.MyCenterFragTest.shows;
import static com.talrivel.survey.client.android.tianan.activity.GasStationActivityTest.printedOnTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;

import com.talrivel.survey.client.android.tianan.activity.BrowserActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.client.android.tianan.video.SettingsPreferences;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsTest {
    @Test
    public void settingsShowTheAccountClearTheCacheSendFeedbackAboutPrivacyAndLogOut() throws Exception {
        Phone phone = atMyCenter("13900013001");
        // A 2048-byte file in the cache directory keeps the shown size above 0B, so the later 0B
        // check proves that rl_clear_cache emptied it.
        Files.write(new File(phone.app.getCacheDir(), "cached").toPath(), new byte[2048]);
        phone.tap("rl_mycenter_setting");
        assertTrue(phone.screen(), phone.screen().contains("txt_user_name TextView \"中心用户\\n13900013001\""));
        assertTrue(shows(phone, "img_head_icon", Color.rgb(230, 120, 30)));
        assertFalse(phone.screen(), phone.screen().contains("tv_cache_size TextView \"0B\""));
        phone.tap("rl_clear_cache");
        assertTrue(phone.screen(), phone.screen().contains("tv_cache_size TextView \"0B\""));

        phone.tap("tr_yjfk");
        phone.tap("feed_back_btn");
        // Empty feedback is refused with a toast, and the screen stays put so that the text typed
        // next goes into the same field.
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入内容!"));
        phone.type("feed_back_editetext", "理赔很快");
        phone.tap("feed_back_btn");
        assertTrue(phone.screen(), phone.screen().contains("toast: 提交成功!"));
        phone.back();

        phone.tap("tr_about");
        assertTrue(phone.screen(), phone.screen().contains("che_version TextView \"版本:  1.0\""));
        phone.back();
        phone.tap("tr_ysxy");
        assertEquals(BrowserActivity.class, phone.top().getClass());
        // Robolectric's shadow WebView records the last URL given to loadUrl, which shows which
        // page the privacy row opened.
        assertEquals("http://app.example/privacy.html", shadowOf((WebView) phone.find("wv")).getLastLoadedUrl());
        phone.tap("txt_more");
        assertTrue(phone.screen(), phone.screen().contains("txt_share TextView") && phone.screen().contains("txt_open_in_browser TextView"));
        // printedOnTap returns the output of the tap, and opening in a browser shows up as this
        // log line; after either menu choice, popup() is null again.
        assertTrue(printedOnTap(phone, "txt_open_in_browser").contains("[phone] browser: opening http://app.example/privacy.html"));
        assertNull(phone.popup());
        phone.tap("txt_more");
        phone.tap("txt_share");
        assertNull(phone.popup());
        // The WebView is held before leaving so the test can check that backing out of
        // BrowserActivity destroyed it.
        WebView web = (WebView) phone.find("wv");
        phone.back();
        assertTrue(shadowOf(web).wasDestroyCalled());

        phone.tap("btn_logout");
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
        // The logout must outlast a restart: after the start screen's one-second wait, the app
        // lands on login again rather than on the tabs.
        phone.restart();
        phone.waitSeconds(1);
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndAMatchingConfirmation() throws Exception {
        Phone phone = atMyCenter("13900013002");
        phone.tap("rl_mycenter_setting");
        phone.tap("rl_reset_pwd");
        phone.type("et_oldpwd", "abc123");
        phone.type("et_newpwd", "new456");
        phone.type("et_verifypwd", "new457");
        phone.tap("btnOk");
        // Only the confirmation is wrong here (new457 against new456), and it is refused on that
        // alone.
        assertTrue(phone.screen(), phone.screen().contains("toast: 新密码和确认新密码不一致"));
        phone.type("et_oldpwd", "wrong1");
        phone.type("et_verifypwd", "new456");
        phone.tap("btnOk");
        // The confirmation now matches and only the old password is wrong, so the screen stays on
        // AuthModifyPwd.
        assertTrue(phone.screen(), phone.screen().contains("toast: 原密码错误"));
        assertEquals(AuthModifyPwd.class, phone.top().getClass());

        // Only the old password is typed again, because the new and confirmation fields still hold
        // new456 from before.
        phone.type("et_oldpwd", "abc123");
        phone.tap("btnOk");
        assertTrue(phone.screen(), phone.screen().contains("toast: 修改密码成功,请重新登录"));
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
        phone.type("et_mobile", "13900013002");
        phone.type("et_pwd", "abc123");
        // A successful change sends the user to login, where the old password abc123 no longer
        // works and new456 reaches TabActivity2.
        phone.tap("txt_complete");
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
        phone.type("et_pwd", "new456");
        phone.tap("txt_complete");
        assertEquals(TabActivity2.class, phone.top().getClass());
    }

    @Test
    public void theChosenVideoResolutionIsStoredAndShown() throws Exception {
        Phone phone = atMyCenter("13900013001");
        phone.tap("rl_mycenter_resolution");
        phone.tap("surveySettingResolution");
        phone.tap("resolutionFast");
        phone.tap("resolutionConfirmBtn");
        assertTrue(phone.screen(), phone.screen().contains("surveySettingResolutionTxt TextView \"极速\""));
        // Choosing resolutionFast stores 11 as the resolution type in SettingsPreferences.
        assertEquals(11, SettingsPreferences.getInstance(phone.app).getResolutionType());
        phone.back();
        // Reopening the screen reads the stored choice back, both in the summary text and as the
        // checked radio button.
        phone.tap("rl_mycenter_resolution");
        assertTrue(phone.screen(), phone.screen().contains("surveySettingResolutionTxt TextView \"极速\""));
        phone.tap("surveySettingResolution");
        assertTrue(phone.screen(), phone.screen().contains("resolutionFast RadioButton \"极速\" [checked]"));
    }
}
