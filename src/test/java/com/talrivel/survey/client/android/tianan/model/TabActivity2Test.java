package com.talrivel.survey.client.android.tianan.model;

import static org.junit.Assert.assertEquals;

import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TabActivity2Test {
    @Test
    public void aToastAThreadAsksForWithTheToastBroadcastShows() throws Exception {
        Phone phone = Phone.fresh();
        phone.waitSeconds(1);
        phone.item("viewpager", 2);
        phone.tap("checkClick");
        phone.type("et_mobile", "13900008001");
        phone.type("et_pwd", "abc123");
        phone.tap("txt_complete");
        phone.item("service_list", 3);
        int shown = ShadowToast.shownToastCount();
        // the claim of a surveyed case still being assessed: the loss thread says so with TOAST_ACTION_TO_APP
        phone.tap("serviceLiPei");
        assertEquals(phone.screen(), shown + 1, ShadowToast.shownToastCount());
        assertEquals("正在定损中", ShadowToast.getTextOfLatestToast());
        assertEquals(ExploreActivity.class, phone.top().getClass());
    }
}
