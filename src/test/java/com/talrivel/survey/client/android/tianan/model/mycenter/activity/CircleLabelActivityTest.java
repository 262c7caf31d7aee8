/*
 * Checks the label screen that opens from the profile. The seed account's saved labels appear
 * ticked and the brand labels are sorted. A changed choice of service labels and brand is then
 * saved and shown on the profile's label row.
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

import com.talrivel.survey.c.android.tianan.model.mycenter.model.CircleLabelItem;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CircleLabelActivityTest {
    @Test
    public void myLabelsAreShownCheckedAndTheSavedOnesShowInTheProfile() throws Exception {
        Phone phone = TeceasyModifyInfoActivityTest.logIn("13900014002");
        TeceasyModifyInfoActivityTest.openProfile(phone);
        phone.tap("rl_modify_label");
        assertTrue(phone.screen(), phone.screen().contains("cb_3_baoyang CheckBox \"保养\" [checked]"));
        assertTrue(phone.screen(), phone.screen().contains("tv_car_name TextView \"宝马\""));
        // selectedLabels is keyed by label id; the ids are compared as sorted sets so that their
        // order does not matter.
        assertEquals(new TreeSet<>(Set.of(1632, 2002)), new TreeSet<>(((CircleLabelActivity) phone.top()).selectedLabels.keySet()));
        // the two brands sorted under "#" (昊铂, 睿蓝) keep the server's order, at the end
        List<CircleLabelItem> brands = ((CircleLabelActivity) phone.top()).brandLabels;
        assertEquals(List.of("昊铂", "睿蓝"), List.of(brands.get(brands.size() - 2).labelName, brands.get(brands.size() - 1).labelName));
        // 其他 (1635) is not among the server's hot labels: its box does not tick and the save below still works
        phone.tap("cb_6_other");
        assertFalse(phone.screen(), phone.screen().contains("cb_6_other CheckBox \"其他\" [checked]"));

        // Unticks the saved 保养, ticks 车险 and picks brand row 0 before saving.
        phone.tap("cb_3_baoyang");
        phone.tap("cb_1_chexian");
        phone.item("lv_car_name", 0);
        phone.tap("titlebar_action");
        assertTrue(phone.screen(), phone.screen().contains("toast: 修改成功"));
        phone.back();
        // The regex keeps only the quoted text of txt_modify_label; the profile joins labels with
        // spaces, so the text is split and compared as a set.
        String labels = phone.screen().replaceAll("(?s).*txt_modify_label TextView \"([^\"]*)\".*", "$1");
        // The expected set still holds the brand chosen earlier, so picking brand row 0 added a
        // brand instead of replacing it, and 保养 is gone.
        assertEquals(new TreeSet<>(Set.of("车险", "奥迪", "宝马")), new TreeSet<>(Set.of(labels.split(" "))));
    }
}
