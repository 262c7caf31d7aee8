/*
 * Checks that sending the logs from the my-center tab fails until a video survey has run, and that
 * the same tap then succeeds. The test taps the feedback row and polls for a toast, then goes to
 * the service tab, opens the waiting case's notice and starts its video survey. It polls the app's
 * UWC client data until a snapshot path appears, backs out to tab 5 and sends again.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import static com.talrivel.survey.c.android.tianan.model.mycenter.fragment.MyCenterFragTest.atMyCenter;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.phone.Phone;

/** In a JVM of its own: the upload path is learnt from the call centre once per app process. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LogUploadTaskTest {
    /**
     * Polls up to 30 times at 0.2 s, about 6 s in all, and stops early once a toast with the
     * feedback prefix shows. It never fails by itself, so the caller's assertion decides.
     */
    private static void sendLogs(Phone phone) {
        phone.tap("rl_mycenter_feedback");
        for (int i = 0; i < 30 && !phone.screen().contains("toast: 反馈"); i++) {
            phone.waitSeconds(0.2);
        }
    }

    @Test
    public void theLogsFailWithNoUploadPathThenReachTheCallCentreOnceAVideoSurveyRegisters() throws Exception {
        Phone phone = atMyCenter("13900013004");
        sendLogs(phone);
        assertTrue(phone.screen(), phone.screen().contains("toast: 反馈失败"));

        phone.tap("rbt_nav_2");
        phone.item("service_list", 1);
        phone.tap("serviceDialogBtn");
        Thread.sleep(2000); // the hub takes no tap within 2 s (of the wall clock) of the last
        phone.tap("serviceShiPin");
        phone.tap("video_btn");
        // The loop ends once the UWC client data holds a snapshot path, which the test takes as
        // the sign that the video survey has registered. It gives up after 30 polls of 0.2 s
        // without failing.
        for (int i = 0; i < 30 && ChewangwangApp.getInstance().getUwcClient().getUWCData().get("snapshotpath") == null; i++) {
            phone.waitSeconds(0.2);
        }
        // Two backs leave the video screens before the my-center tab is picked again.
        phone.back();
        phone.back();
        phone.tap("rbt_nav_5");
        sendLogs(phone);
        assertTrue(phone.screen(), phone.screen().contains("toast: 反馈成功"));
    }
}
