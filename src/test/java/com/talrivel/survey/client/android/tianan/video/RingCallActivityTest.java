/*
 * Tests the incoming-call screen shown when the agent calls the phone. Rejecting the call returns
 * to the video screen and sends REJECT. Answering it opens the call and sends ACCEPT, and hanging
 * up there sends BYE and returns to ExploreActivity. Before this, the phone is left registered
 * with no call, because no agent takes its case.
 */
package com.talrivel.survey.client.android.tianan.video;

import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.atVideo;
import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.heardSince;
import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;
import com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;
import standin.servers.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RingCallActivityTest {
    @Test
    public void anAgentsOwnCallRingsHangingUpRejectsItAndAnsweringConnectsIt() throws Exception {
        // no agent serves this case's skill, so the phone stays registered without a call
        Phone phone = atVideo("13900012002");
        phone.tap("video_btn");
        until(phone, 30, () -> phone.screen().contains("toast: 无座席在线"));
        // Messages from before this point are skipped, so get(0) and get(1) below are the phone's
        // first two replies: REJECT, then ACCEPT.
        int heard = Servers.callCentre().heard.size();

        phone.agent("call");
        until(phone, 10, () -> phone.top() instanceof RingCallActivity);
        assertTrue(phone.screen(), phone.screen().contains("ring_call_phone TextView \"8007\""));
        phone.tap("arecalls_callback_hangup");
        // A rejected call goes back to ExploreVideoActivity, not to ExploreActivity as after a
        // call that was answered and ended.
        assertEquals(ExploreVideoActivity.class, phone.top().getClass());
        assertEquals("REJECT", heardSince(heard).get(0));

        phone.agent("call");
        until(phone, 10, () -> phone.top() instanceof RingCallActivity);
        phone.tap("arecalls_callback_answer");
        until(phone, 10, () -> phone.top() instanceof CallingActivity);
        assertEquals("ACCEPT", heardSince(heard).get(1));
        phone.tap("id_calling_hangup_img");
        until(phone, 10, () -> phone.top() instanceof ExploreActivity && heardSince(heard).contains("BYE"));
    }
}
