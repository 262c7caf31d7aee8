/*
 * Drives the app from a fresh start through the start screen, the guide pages and the login
 * screen, then restarts it to check that the second start skips the guide and goes straight to
 * login.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.c.android.tianan.model.guidpage.activity.CheGuidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartActivityTest {
    @Test
    public void firstStartShowsTheGuideThenLoginAndARestartGoesStraightToLogin() throws Exception {
        Phone phone = Phone.fresh();
        assertEquals(StartActivity.class, phone.top().getClass());
        // The start screen must show the version line before its one-second wait has passed.
        assertTrue(phone.screen(), phone.screen().contains("版本号\t\t1.0"));

        phone.waitSeconds(1);
        assertEquals(CheGuidActivity.class, phone.top().getClass());
        // Choosing the third guide page (index 2) brings up checkClick, which leads on to login.
        phone.item("viewpager", 2);
        phone.tap("checkClick");
        assertEquals(AuthLoginActivity.class, phone.top().getClass());

        phone.restart();
        // The start screen still comes first after the restart, but the guide is skipped this
        // time.
        assertEquals(StartActivity.class, phone.top().getClass());
        phone.waitSeconds(1);
        assertEquals(AuthLoginActivity.class, phone.top().getClass());
    }
}
