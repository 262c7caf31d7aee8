/*
 * Tests the video call screen against the call-centre server that the tests run. The agent side is
 * driven with phone.agent command strings. Each command's answer is read back as INFO lines the
 * server has heard since a marked count, while uploads and server events come from the captured
 * server log. One case covers a video call: agent commands, the call buttons and a hang-up by the
 * agent. The other covers an audio call started by the agent, where camera commands are still
 * answered and the camera buttons leave the call open.
 */
package com.talrivel.survey.client.android.tianan.video;

import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.atVideo;
import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.heardSince;
import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.serverLog;
import static com.talrivel.survey.android.tianan.model.service.activity.ExploreVideoActivityTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import standin.phone.Phone;
import standin.servers.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CallingActivityTest {
    @Test
    public void theAgentsCommandsAreCarriedOutAndAnsweredTheButtonsWorkAndTheAgentsHangUpEndsTheCall() throws Exception {
        Phone phone = atVideo("13900012001");
        // heard marks how many messages the call centre had logged before this call; each check
        // passes it to heardSince.
        int heard = Servers.callCentre().heard.size();
        phone.tap("video_btn");
        until(phone, 40, () -> phone.top() instanceof CallingActivity);
        // System.out is saved before serverLog() and set back in finally, so output returns to the
        // console even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = serverLog();
        try {
            // INFOMSG runs to the end, semicolons kept; | separates commands
            phone.agent("textdisplay:a;b|appdata:noted");
            // Waits for the appdata answer, which echoes its text, then checks the textdisplay
            // result and the marquee text.
            until(phone, 10, () -> heardSince(heard).contains("INFO VCID=1;AGTID=7;INFOMSG=appdata:noted"));
            assertTrue(phone.screen(), phone.screen().contains("id_calling_message_text AlwaysMarqueeTextView \"a;b\""));
            assertTrue(heardSince(heard).contains("INFO VCID=1;AGTID=7;INFOMSG=textdisplay:success"));

            phone.agent("screenshot:12,34,a.jpg");
            // The three comma fields of screenshot:12,34,a.jpg become the path 12/34/a.jpg, both
            // in the answer and in the upload path in the server log.
            until(phone, 10, () -> heardSince(heard).contains("INFO VCID=1;AGTID=7;INFOMSG=screenshot:success,12/34/a.jpg"));
            assertTrue(log.toString(), log.toString().contains("uploads/12/34/a.jpg"));

            // Clears earlier toasts so that the wait below can only be met by this snapshot's
            // toast.
            ShadowToast.reset();
            phone.tap("id_calling_local_snapshot");
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            until(phone, 10, () -> log.toString().contains("uploads/1/" + day + "/snapshot"));
            until(phone, 10, () -> phone.screen().contains("toast: 上传图片成功"));
            // A local snapshot is answered as a screenshot success with a path of its own, not the
            // agent's a.jpg.
            assertTrue(heardSince(heard).toString(), heardSince(heard).stream().anyMatch(
                    h -> h.startsWith("INFO VCID=1;AGTID=7;INFOMSG=screenshot:success,") && !h.endsWith("a.jpg")));

            CallingActivity call = (CallingActivity) phone.top();
            AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
            // The starting states are read first, so each toggle is checked as a change whatever
            // the speaker, mute and flash states were.
            boolean speaker = audio.isSpeakerphoneOn();
            boolean mute = audio.isMicrophoneMute();
            boolean flash = call.camera.isFlashOn();
            phone.tap("id_calling_speech_mode");
            phone.tap("id_calling_voice");
            phone.tap("id_calling_flashlight");
            assertNotEquals(speaker, audio.isSpeakerphoneOn());
            assertNotEquals(mute, audio.isMicrophoneMute());
            assertNotEquals(flash, call.camera.isFlashOn());

            phone.agent("hangup");
            until(phone, 10, () -> log.toString().contains(" left"));
            assertEquals(ExploreActivity.class, phone.top().getClass());
            // After the agent hangs up, the phone returns to ExploreActivity and the server logs a
            // WAS request for this user answered with result 0; the phone sends no BYE of its own.
            assertTrue(log.toString(), log.toString().contains("WAS type=1 uid=u13900012001 -> <response><result>0</result>"));
            assertEquals(0, Collections.frequency(heardSince(heard), "BYE"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void anAudioCallWithoutACameraAnswersTheRectangleAndCameraCommandsAndTakesTheCameraButtons() throws Exception {
        // no agent serves this case's skill, so the phone stays registered without a call
        Phone phone = atVideo("13900012002");
        phone.tap("video_btn");
        until(phone, 30, () -> phone.screen().contains("toast: 无座席在线"));
        // The count is taken after the failed call attempt, so only messages from the agent's
        // audio call are checked.
        int heard = Servers.callCentre().heard.size();
        phone.agent("audiocall");
        until(phone, 10, () -> phone.top() instanceof RingCallActivity);
        phone.tap("arecalls_callback_answer");
        until(phone, 10, () -> phone.top() instanceof CallingActivity);

        phone.agent("rectdisplay:1,2,3,4|camera:front");
        // Two commands arrive in one message: the test waits for the camera answer and then checks
        // the rectdisplay one too.
        until(phone, 10, () -> heardSince(heard).stream().anyMatch(h -> h.endsWith("INFOMSG=camera:success")));
        assertTrue(heardSince(heard).toString(), heardSince(heard).stream().anyMatch(h -> h.endsWith("INFOMSG=rectdisplay:success")));
        phone.tap("id_calling_flashlight");
        phone.tap("id_calling_local_snapshot");
        // Without a camera, the flashlight and snapshot taps leave the call screen open.
        assertEquals(CallingActivity.class, phone.top().getClass());
        phone.tap("id_calling_hangup_img");
        // This time the phone hangs up itself, so it sends BYE, unlike the agent's hang-up in the
        // other case.
        until(phone, 10, () -> heardSince(heard).contains("BYE"));
    }
}
