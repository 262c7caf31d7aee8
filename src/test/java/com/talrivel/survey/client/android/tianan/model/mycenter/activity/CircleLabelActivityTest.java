package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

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
        assertEquals(new TreeSet<>(Set.of(1632, 2002)), new TreeSet<>(((CircleLabelActivity) phone.top()).selectedLabels.keySet()));

        phone.tap("cb_3_baoyang");
        phone.tap("cb_1_chexian");
        phone.item("lv_car_name", 0);
        phone.tap("titlebar_action");
        assertTrue(phone.screen(), phone.screen().contains("toast: 修改成功"));
        phone.back();
        String labels = phone.screen().replaceAll("(?s).*txt_modify_label TextView \"([^\"]*)\".*", "$1");
        assertEquals(new TreeSet<>(Set.of("车险", "奥迪", "宝马")), new TreeSet<>(Set.of(labels.split(" "))));
    }
}
