package com.talrivel.survey.android.tianan.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrivel.survey.client.android.tianan.video.CallingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import standin.phone.Phone;
import standin.servers.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExploreVideoActivityTest {
    /** A fresh phone logged in with the mobile (password abc123), at the video screen of its waiting case. */
    public static Phone atVideo(String mobile) throws Exception {
        Phone phone = ServiceTabTest.loggedIn(mobile);
        phone.item("service_list", 1);
        phone.tap("serviceDialogBtn");
        // the app takes a tap within 2 s of the one before as a double tap
        Thread.sleep(2000);
        phone.tap("serviceShiPin");
        assertEquals(ExploreVideoActivity.class, phone.top().getClass());
        return phone;
    }

    /** Lets the phone run, in real time and on its clock, until the condition holds (at most the seconds given). */
    public static void until(Phone phone, int seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            // Fails with the current screen as its message once the deadline has passed.
            assertTrue(phone.screen(), System.currentTimeMillis() < end);
            Thread.sleep(200);
            // Each round gives the app's threads real time and moves the phone's clock on by the
            // same 0.2 s.
            phone.waitSeconds(0.2);
        }
    }

    /** What the stand-in servers print from now on. */
    public static ByteArrayOutputStream serverLog() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Replaces System.out for the whole JVM; callers put the old stream back in finally.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        return log;
    }

    /** What the phones sent the call centre's signalling since it had heard the given count. */
    public static List<String> heardSince(int count) {
        List<String> heard = Servers.callCentre().heard;
        // count must not be larger than the list's size.
        return heard.subList(count, heard.size());
    }

    /** Back from the video screen, which unregisters the phone: it leaves the call centre's signalling. */
    public static void leave(Phone phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = serverLog();
        try {
            phone.back();
            until(phone, 10, () -> log.toString().contains(" left"));
        } finally {
            // The old stream comes back even if the wait fails.
            System.setOut(out);
        }
    }

    @Test
    public void theCallQueuesShowsItsPlaceOpensOneVideoCallScreenAndHangingUpLeavesTheCallCentre() throws Exception {
        Phone phone = atVideo("13900012001");
        // The baseline makes the test ignore messages left from earlier tests.
        int heard = Servers.callCentre().heard.size();
        PrintStream out = System.out;
        ByteArrayOutputStream log = serverLog();
        try {
            phone.tap("video_btn");
            until(phone, 30, () -> phone.screen().contains("您当前排在第1位,预计等待时间为0分钟,请稍候...."));
            until(phone, 30, () -> phone.top() instanceof CallingActivity);
            assertTrue(phone.screen(), phone.screen().contains("id_calling_video_area FrameLayout"));
            assertTrue(phone.screen(), phone.screen().contains("toast: 排队成功接入座席"));
            assertTrue(heardSince(heard).toString(), heardSince(heard).get(0).startsWith("REGISTER 8"));
            assertEquals("ACCEPT", heardSince(heard).get(1));

            // one call screen: the first connect was dropped, so hanging up is back at the hub
            phone.tap("id_calling_hangup_img");
            until(phone, 10, () -> log.toString().contains(" left"));
            assertEquals(ExploreActivity.class, phone.top().getClass());
            assertTrue(log.toString(), log.toString().contains("ez08.config.app.weal.q"));
            assertEquals("BYE", heardSince(heard).get(2));
            assertTrue(log.toString(), log.toString().contains("WAS type=1 uid=u13900012001 -> <response><result>0</result>"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void cancellingWhileQueuedEndsTheCallAndResetsTheSipSide() throws Exception {
        Phone phone = atVideo("13900012001");
        int heard = Servers.callCentre().heard.size();
        phone.tap("video_btn");
        until(phone, 30, () -> phone.screen().contains("您当前排在第1位"));
        // Longer than the two-second double-tap window since the tap on video_btn.
        Thread.sleep(3200);
        phone.tap("video_cancle");
        // Cancelling while still queued has to reach the signalling as RESET.
        until(phone, 10, () -> heardSince(heard).contains("RESET"));
        assertTrue(phone.screen(), phone.screen().contains("video_btn Button"));
        phone.waitSeconds(1);
        assertTrue(phone.screen(), phone.screen().contains("toast: 排队前用户挂机"));
        assertEquals(ExploreVideoActivity.class, phone.top().getClass());
        // Leaving unregisters the phone so later tests start without it.
        leave(phone);
    }

    @Test
    public void aRegistrationWasRefusesAndAQueueWithoutAgentsDoNotStartTheCall() throws Exception {
        Phone phone = atVideo("13900012002");
        String was = Servers.callCentre().url("/was/webcallproxy?vcid=1&uid=u13900012002&mac=other&type=");
        // the user's other phone is registered
        new URL(was + "0").openStream().close();
        int heard = Servers.callCentre().heard.size();
        try {
            phone.tap("video_btn");
            until(phone, 30, () -> phone.screen().contains("toast: 注册WAS失败"));
            assertTrue(phone.screen(), phone.screen().contains("video_btn Button"));
            // A refused registration sends nothing to the signalling.
            assertTrue(heardSince(heard).isEmpty());
        } finally {
            // Runs the type 1 request even when the assertions above fail.
            new URL(was + "1").openStream().close();
        }

        // no agent serves the case's skill: the call centre answers 3 and the phone never rings
        phone.tap("video_btn");
        until(phone, 30, () -> phone.screen().contains("toast: 无座席在线"));
        assertTrue(heardSince(heard).toString(), heardSince(heard).get(0).startsWith("REGISTER 8"));
        assertFalse(heardSince(heard).contains("ACCEPT"));
        assertEquals(ExploreVideoActivity.class, phone.top().getClass());
        leave(phone);
    }
}
