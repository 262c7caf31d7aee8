package com.talrivel.survey.client.android.tianan.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.client.android.tianan.model.TabActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AccountTest {
    /** From a fresh start: the guide, then the login screen. */
    private static Phone atLogin() throws Exception {
        Phone phone = Phone.fresh();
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

    @Test
    public void logInOpensTheMainTabsAndARestartGoesThereFromTheSplash() throws Exception {
        Phone phone = atLogin();
        logIn(phone, "1390000000", "abc123");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入正确的手机号码"));
        logIn(phone, "13900000001", "wrong1");
        assertTrue(phone.screen(), phone.screen().contains("toast: 手机号或密码错误"));
        assertEquals(AuthLoginActivity.class, phone.top().getClass());

        logIn(phone, "13900000001", "abc123");
        assertEquals(TabActivity2.class, phone.top().getClass());
        phone.restart();
        assertEquals(StartActivity.class, phone.top().getClass());
        phone.waitSeconds(1);
        assertEquals(TabActivity2.class, phone.top().getClass());
    }
}
