/*
 * Tests the account flows from a fresh start: registering with an SMS code and a head icon,
 * logging in with wrong and right details, a restart that skips the login, and resetting a
 * forgotten password. The SMS code is read from what the servers print to System.out while the
 * code button is tapped, so registration completes without a real message. Each registration ends
 * on the head-icon screen, whose upload returns to the login screen, where logIn carries on.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.client.android.tianan.activity.TeceasyZXXY;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {
    /** From a fresh start: the guide, then the login screen. */
    private static Phone atLogin() throws Exception {
        Phone phone = Phone.fresh();
        // The one-second wait lets the start screen move on to the guide before its pages are
        // used.
        phone.waitSeconds(1);
        phone.item("viewpager", 2);
        phone.tap("checkClick");
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
        return phone;
    }

    private static void logIn(Phone phone, String mobile, String pwd) {
        phone.type("et_mobile", mobile);
        phone.type("et_pwd", pwd);
        phone.tap("txt_complete");
    }

    /** Taps 获取验证码 and returns the code the server's log shows sent by SMS to the mobile. */
    private static String smsCode(Phone phone, String mobile) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Only the tap is captured, so the code line must be printed before the tap returns, or
        // the matcher below finds nothing.
        System.setOut(new PrintStream(log, true));
        try {
            phone.tap("identify_click");
        } finally {
            System.setOut(out);
        }
        // Matches six digits after the mobile. The mobile goes into the pattern unquoted, which
        // matches it literally because it is all digits.
        Matcher m = Pattern.compile("SMS to " + mobile + ": (\\d{6})").matcher(log.toString());
        // The whole log is the failure message, so a missing code shows what was printed instead.
        assertTrue(log.toString(), m.find());
        return m.group(1);
    }

    /** Submits the head icon chosen and waits for its upload; back at the login screen. */
    private static void submitHeadIcon(Phone phone) {
        // Item 3 of the alternative icons is chosen before submitting.
        phone.item("ll_alternative_icons_container", 3);
        phone.tap("regist_submit");
        // Up to 20 waits of 0.5 s, about 10 s, while the upload runs. The class check after it
        // fails if the screen never moved on.
        for (int i = 0; i < 20 && phone.top() instanceof ChooseHeadIconActivity; i++) {
            phone.waitSeconds(0.5);
        }
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
    }

    @Test
    public void registerWithTheSmsCodeThenLogInWithThePassword() throws Exception {
        Phone phone = atLogin();
        phone.tap("btn_zhuce");
        phone.type("phone_num", "13900000001");
        phone.tap("identify_click");
        // A mobile that is already registered is refused at the code request.
        assertTrue(phone.screen(), phone.screen().contains("toast: 该手机号已注册"));
        phone.waitSeconds(60);

        phone.type("phone_num", "13800007001");
        String code = smsCode(phone, "13800007001");
        // Types a wrong code that differs only in the first digit: for a code 123456 it types
        // 223456, and for 654321 it types 154321.
        phone.type("identify_code", (code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        phone.tap("setpass_next");
        assertTrue(phone.screen(), phone.screen().contains("toast: 验证码错误"));
        phone.type("identify_code", code);
        phone.tap("setpass_next");
        assertEquals(SetUserInfoActivity.class, phone.top().getClass());

        // Both agreement links under txt_zc open the same agreement screen, and back returns to
        // the form.
        phone.item("txt_zc", 0);
        assertEquals(TeceasyZXXY.class, phone.top().getClass());
        phone.back();
        phone.item("txt_zc", 1);
        assertEquals(TeceasyZXXY.class, phone.top().getClass());
        phone.back();
        phone.type("et_password", "pw7001");
        phone.type("et_email", "a@b.cn");
        phone.type("et_full_name", "张三");
        phone.type("et_intite", "42");
        phone.tap("txt_submit");
        assertEquals(ChooseHeadIconActivity.class, phone.top().getClass());
        submitHeadIcon(phone);

        // The new account logs in with the password set during registration.
        logIn(phone, "13800007001", "pw7001");
        assertEquals(TabActivity2.class, phone.top().getClass());
    }

    @Test
    public void logInOpensTheMainTabsAndARestartGoesThereFromTheSplash() throws Exception {
        Phone phone = atLogin();
        // A ten-digit mobile is refused before any password is checked.
        logIn(phone, "1390000000", "abc123");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入正确的手机号码"));
        logIn(phone, "13900000001", "wrong1");
        assertTrue(phone.screen(), phone.screen().contains("toast: 手机号或密码错误"));
        assertEquals(AuthLoginActivity.class, phone.top().getClass());

        logIn(phone, "13900000001", "abc123");
        assertEquals(TabActivity2.class, phone.top().getClass());
        // After a successful login, a restart shows the start screen and, a second later, goes to
        // the tabs without passing the login screen.
        phone.restart();
        assertEquals(StartActivity.class, phone.top().getClass());
        phone.waitSeconds(1);
        assertEquals(TabActivity2.class, phone.top().getClass());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Phone phone = atLogin();
        phone.tap("btn_zhuce");
        phone.type("phone_num", "13800007002");
        // This registration leaves out the email and et_intite fields that the first test fills
        // in.
        phone.type("identify_code", smsCode(phone, "13800007002"));
        phone.tap("setpass_next");
        phone.type("et_password", "old7002");
        phone.type("et_full_name", "李四");
        phone.tap("txt_submit");
        submitHeadIcon(phone);

        phone.tap("forget_btn");
        phone.type("phone_num", "13800007002");
        phone.type("identify_code", smsCode(phone, "13800007002"));
        phone.tap("setpass_next");
        phone.type("etPwd", "new7002");
        phone.tap("btnRight");
        assertTrue(phone.screen(), phone.screen().contains("密码设置成功"));
        phone.tap("继续");
        // The old password is refused and the new one works, so the reset replaced the password
        // instead of adding a second one.
        logIn(phone, "13800007002", "old7002");
        assertTrue(phone.screen(), phone.screen().contains("toast: 手机号或密码错误"));
        logIn(phone, "13800007002", "new7002");
        assertEquals(TabActivity2.class, phone.top().getClass());
    }
}
