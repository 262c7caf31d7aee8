/*
 * Tests two behaviours of the main tab screen: a toast asked for by a background thread through
 * the toast broadcast does appear, and recreating the activity leaves exactly one child in its
 * content area. Both tests start from the service tab after login and wait for the case rows
 * before acting.
 */
package com.talrivel.survey.client.android.tianan.model;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;
import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import com.talrivel.survey.ui.android.tianan.R;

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
        Phone phone = ServiceTabTest.loggedIn("13900008001");
        ServiceTabTest.waitFor(phone, "serviceCaseNo");
        // Item 3 is a surveyed case, and its screen holds the claim button used next.
        phone.item("service_list", 3);
        // the claim of a surveyed case still being assessed: the loss thread says so with TOAST_ACTION_TO_APP
        phone.tap("serviceLiPei");
        ServiceTabTest.waitFor(phone, "toast: 正在定损中");
        // ShadowToast confirms that a real toast was made, and the screen dump is passed as the
        // failure message.
        assertEquals(phone.screen(), "正在定损中", ShadowToast.getTextOfLatestToast());
        assertEquals(ExploreActivity.class, phone.top().getClass());
    }

    @Test
    public void aRecreatedTabScreenShowsTheFragmentsItRestoredAndNoSecondCopy() throws Exception {
        Phone phone = ServiceTabTest.loggedIn("13900008001");
        ServiceTabTest.waitFor(phone, "serviceCaseNo");
        // the screen turns: the activity is made again from its saved state
        phone.top().recreate();
        phone.settle();
        assertEquals(TabActivity2.class, phone.top().getClass());
        // One child in tab_content: a second copy of the fragment would make two.
        assertEquals(1, ((ViewGroup) phone.top().findViewById(R.id.tab_content)).getChildCount());
    }
}
