/*
 * Tests the personal-info screen and holds the helpers that other tests in this package share: log
 * in, open the profile, and fill a row's input dialog. The first case edits the text fields and
 * the head image, waits for the image upload, and checks the saved values on the profile, the
 * settings header and the my-center tab. The second case checks that a bad name or email is
 * refused with a toast and leaves the shown fields as they were.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import com.talrivel.survey.c.android.tianan.model.mycenter.fragment.MyCenterFragTest;
import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TeceasyModifyInfoActivityTest {
    /** A fresh phone logged in with a seed account (password abc123), on the service tab. */
    static Phone logIn(String mobile) throws Exception {
        // Login goes to ServiceTabTest.loggedIn; this wrapper gives the tests here a shorter name
        // for it.
        Phone phone = ServiceTabTest.loggedIn(mobile);
        return phone;
    }

    /** Tab 4 → settings → personal info. */
    static void openProfile(Phone phone) {
        phone.tap("rbt_nav_5");
        phone.tap("rl_mycenter_setting");
        phone.tap("rl_person_info");
    }

    /** Taps a row and enters the text in its input dialog. */
    static void input(Phone phone, String row, String text) {
        phone.tap(row);
        phone.type("et_content", text);
        phone.tap("确定");
    }

    @Test
    public void theProfileIsLoadedEditedSavedAndShownOnSettingsAndTab4() throws Exception {
        Phone phone = logIn("13900014001");
        openProfile(phone);
        assertTrue(phone.screen(), phone.screen().contains("txt_modify_company TextView \"示例车行\""));
        input(phone, "rl_modify_realname", "新名字");
        input(phone, "rl_modify_company", "新车行");
        input(phone, "rl_modify_post", "经理");
        input(phone, "rl_modify_email", "new@example.com");
        phone.tap("rl_modify_head");
        // The head image is picked from item 1 of the dialog's list and cropped before it is
        // uploaded.
        phone.item("RecycleListView", 1);
        phone.tap("btn_crop_done");
        MyCenterFragTest.waitFor(phone, TeceasyModifyInfoActivity.class); // the crop is saved on a thread of its own
        TeceasyModifyInfoActivity profile = (TeceasyModifyInfoActivity) phone.top();
        // Polls at most 60 times at half a second each, so the upload gets about 30 seconds to set
        // headImageId before the assertion below fails.
        for (int i = 0; i < 60 && (profile.headImageId == null || profile.headImageId.isEmpty()); i++) {
            phone.waitSeconds(0.5); // the upload runs on a thread of its own
        }
        String imageId = profile.headImageId;
        assertFalse(imageId == null || imageId.isEmpty());

        phone.back();
        // The settings header shows the new name above the mobile number.
        assertTrue(phone.screen(), phone.screen().contains("\"新名字\\n13900014001\""));
        phone.tap("rl_person_info");
        String screen = phone.screen();
        for (String saved : new String[] {"新名字", "新车行", "经理", "new@example.com"}) {
            assertTrue(screen, screen.contains("\"" + saved + "\""));
        }
        // Reopening the profile must give the same image id the upload produced, so the id was
        // stored and not only held by the earlier activity.
        assertEquals(imageId, ((TeceasyModifyInfoActivity) phone.top()).headImageId);
        phone.back();
        phone.back();
        // Two backs reach the my-center tab, whose nickname also shows the new name.
        assertTrue(phone.screen(), phone.screen().contains("txt_mycenter_nickname TextView \"新名字\""));
    }

    @Test
    public void aNameOtherThanLettersAndDigitsAndAnEmailWithoutAtAreRefused() throws Exception {
        Phone phone = logIn("13900014001");
        openProfile(phone);
        // Toast lines are stripped before and after, so the comparison sees only the profile
        // fields, which the refused input must leave unchanged.
        String before = phone.screen().replaceAll("toast: .*\n", "");
        input(phone, "rl_modify_realname", "坏 名字!");
        assertTrue(phone.screen(), phone.screen().contains("toast: 昵称只能由汉字、字母或数字组成"));
        input(phone, "rl_modify_email", "example.com");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请输入正确的邮箱"));
        assertEquals(before, phone.screen().replaceAll("toast: .*\n", ""));
    }
}
