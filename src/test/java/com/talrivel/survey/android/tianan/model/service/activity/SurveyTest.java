/*
 * Robolectric tests of the survey photo flow for account 13900010001. The flow runs from a waiting
 * case's hub to the part selector, then the checklist of parts to photograph, the camera, the
 * video list, the review and the upload. The helpers find rows and parts in the view tree by their
 * shown text, tap through the app's double-tap guard and count only visible views. They compare
 * files by content, so names and listing order do not matter. The upload tests read what the
 * servers stored for the case, and they swap system properties around the upload and restore them
 * afterwards.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talrivel.survey.client.android.tianan.activity.TakeActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.ui.android.tianan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import standin.phone.Phone;
import standin.servers.Servers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SurveyTest {
    /**
     * The seven documents that every checklist in these tests lists, in order; marked parts are
     * inserted among them, as at index 2 in the first test.
     */
    private static final List<String> FIXED = Arrays.asList("左前全景图", "右后全景图", "事故驾驶人驾驶证", "事故车行驶证",
            "事故责任认定书", "被保险人身份证", "银行卡");

    /** Logged in as 13900010001, its waiting case opened from the service tab (the notice's button), then 拍照. */
    private static Phone survey(String caseNo) throws Exception {
        Phone phone = ServiceTabTest.loggedIn("13900010001");
        // Clicks the row that holds the case number; a case that is not on the tab makes row()
        // return null.
        tapGuarded(phone, row(phone.find("service_list"), caseNo));
        phone.tap("serviceDialogBtn");
        assertEquals(ExploreActivity.class, phone.top().getClass());
        tapGuarded(phone, phone.find("servicePaiZhao"));
        assertEquals(TakePictureForSelectorCarActivity.class, phone.top().getClass());
        return phone;
    }

    /** The row of the service tab that shows the case. */
    private static View row(View view, String caseNo) {
        // A TextView showing exactly the case number ends the search, and its parent is taken as
        // the row.
        if (view instanceof TextView && caseNo.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        // Searches depth first over a ViewGroup's children in order; the first match wins, and
        // null means no view shows the number.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View row = row(((ViewGroup) view).getChildAt(i), caseNo);
            if (row != null) {
                return row;
            }
        }
        return null;
    }

    /** A tap on a view that takes no second tap within two seconds of the last one anywhere (DoubleClickGuard). */
    private static void tapGuarded(Phone phone, View view) throws InterruptedException {
        Object before = phone.top();
        view.performClick();
        phone.settle();
        // If neither a new screen nor a dialog appears, the guard swallowed the click. The JVM's
        // clock (2.1 s) and the phone's clock (2 s) are both moved past the window, and the click
        // is repeated once.
        if (phone.top() == before && phone.dialog() == null) {
            Thread.sleep(2100);
            phone.waitSeconds(2);
            view.performClick();
            phone.settle();
        }
    }

    /** survey(caseNo) with 引擎盖 marked, then 去拍照: the checklist. */
    private static Phone checklist(String caseNo) throws Exception {
        Phone phone = survey(caseNo);
        phone.tap("carYinQingGai");
        phone.tap("takePictureBtn");
        assertEquals(CarPhoneActivity.class, phone.top().getClass());
        return phone;
    }

    private static List<View> parts(Phone phone) {
        // The checklist rows are the direct children of servicePartLayout, in screen order.
        ViewGroup layout = (ViewGroup) phone.find("servicePartLayout");
        List<View> parts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            parts.add(layout.getChildAt(i));
        }
        return parts;
    }

    private static String title(View part) {
        return ((TextView) part.findViewById(R.id.titleTxt)).getText().toString();
    }

    private static List<String> titles(Phone phone) {
        List<String> titles = new ArrayList<>();
        for (View part : parts(phone)) {
            titles.add(title(part));
        }
        return titles;
    }

    private static View part(Phone phone, String title) {
        for (View part : parts(phone)) {
            if (title(part).equals(title)) {
                return part;
            }
        }
        // A missing title fails the test and lists the titles that are there.
        throw new AssertionError("no part " + title + " in " + titles(phone));
    }

    /** Taps the view of that id in the part's row. */
    private static void tapIn(Phone phone, String title, int id) {
        part(phone, title).findViewById(id).performClick();
        phone.settle();
    }

    /** The visible views of that id in the view. */
    private static int count(View view, int id) {
        // A view counts only if it is itself visible, and its children are searched only then. A
        // GONE group holding three images counts 0, whatever the images' own flags.
        int n = view.getVisibility() == View.VISIBLE && view.getId() == id ? 1 : 0;
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), id);
        }
        return n;
    }

    private static int photos(Phone phone, String title) {
        return count(part(phone, title), R.id.casePicImage);
    }

    /** The camera from the first part, each part chosen in its tabs and photographed. */
    private static void photographEveryPart(Phone phone) {
        // The parts are counted before the camera opens, since the checklist is not on top while
        // photographing.
        int parts = parts(phone).size();
        phone.tap("paiZhaoHandel");
        for (int i = 0; i < parts; i++) {
            // Each gallery position selects the next part in the camera's tabs before one capture,
            // so every part gets exactly one photo.
            phone.item("gallery", i);
            phone.tap("capture");
        }
        phone.back();
    }

    /** From the checklist whose parts all have photos: 确认, 确认 on the list, the review's last page, upload. */
    private static void upload(Phone phone, int photos) {
        phone.tap("confirmBtn");
        assertEquals(ShowConfirmActivity.class, phone.top().getClass());
        phone.tap("serviceConfirmBtn");
        assertEquals(ConfirmImageActivity.class, phone.top().getClass());
        // Moves the review to page index photos before sending.
        phone.item("imgViewPager", photos);
        send(phone);
    }

    private static void send(Phone phone) {
        phone.tap("serviceConfirmBtn");
        // A dialog stays up while sending. This waits up to 60 half-seconds of the phone's clock,
        // 30 s in all, for it to close, and fails if it has not.
        for (int i = 0; i < 60 && phone.dialog() != null; i++) {
            phone.waitSeconds(0.5);
        }
        assertNull(phone.dialog());
    }

    /** The contents of the files in a folder, sorted. */
    private static List<String> contents(File folder, String prefix) throws Exception {
        List<String> contents = new ArrayList<>();
        // The .head files are left out and each file becomes its Base64 text. Sorting makes the
        // list independent of file names and listing order, so two folders compare by what they
        // hold; an empty prefix takes every file.
        for (File f : folder.listFiles((dir, name) -> name.startsWith(prefix) && !name.endsWith(".head"))) {
            contents.add(Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath())));
        }
        Collections.sort(contents);
        return contents;
    }

    private static File uploaded(String caseNo) {
        return new File(Servers.state(), "survey-upload/" + caseNo);
    }

    /** Whether the service tab shows the case in that state. */
    private static boolean shows(Phone phone, String caseNo, String state) {
        // Matches the quoted case number followed, after whitespace, by its state view in the
        // screen dump, so the state must be the next view after the number.
        return Pattern.compile("\"" + caseNo + "\"\\s+serviceCaseState TextView \"" + state + "\"").matcher(phone.screen()).find();
    }

    @Test
    public void theMarkedPartsAreKeptForTheCaseAndListedWithTheFixedDocuments() throws Exception {
        Phone phone = survey("RA2026121210001");
        // With nothing marked, the selector refuses to go on and stays open.
        phone.tap("takePictureBtn");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请至少选择一项"));
        assertEquals(TakePictureForSelectorCarActivity.class, phone.top().getClass());

        phone.tap("carYinQingGai");
        // carCheDing is tapped twice, which marks and then unmarks it.
        phone.tap("carCheDing");
        phone.tap("carCheDing");
        // Leaving and reopening the selector shows the marks are kept for the case: one place view
        // is shown and the other is not.
        phone.back();
        tapGuarded(phone, phone.find("servicePaiZhao"));
        String screen = phone.screen();
        assertTrue(screen, screen.contains("car_place_05") && !screen.contains("car_place_01"));

        phone.tap("takePictureBtn");
        assertEquals(CarPhoneActivity.class, phone.top().getClass());
        List<String> expected = new ArrayList<>(FIXED);
        expected.add(2, "引擎盖");
        assertEquals(expected, titles(phone));
    }

    @Test
    public void aPartIsPhotographedWithAWatermarkShownByExampleAndItsPhotoDeletedBeforeThePart() throws Exception {
        Phone phone = checklist("RA2026121210001");
        tapIn(phone, "引擎盖", R.id.paiZhaoHandel);
        assertEquals(TakeActivity.class, phone.top().getClass());
        // a picture that cannot be written (the files folder is not a folder) is not kept
        File files = phone.app.getFilesDir(), away = new File(files.getPath() + ".away");
        // The files folder is moved away and a plain file is put in its place, so writing the
        // picture fails. The finally block puts the folder back even if the tap throws.
        assertTrue(files.renameTo(away) && files.createNewFile());
        try {
            phone.tap("capture");
        } finally {
            assertTrue(files.delete() && away.renameTo(files));
        }
        // The failed capture gives no success toast; the second capture, made after the folder is
        // back, does.
        assertFalse(phone.screen(), phone.screen().contains("toast: 拍照成功"));
        phone.tap("capture");
        assertTrue(phone.screen(), phone.screen().contains("toast: 拍照成功"));
        phone.back();
        assertEquals(1, photos(phone, "引擎盖"));
        assertEquals(0, photos(phone, "左前全景图"));
        // Only one picture file exists, so the failed capture left nothing behind.
        File[] taken = phone.app.getFilesDir().listFiles((dir, name) -> name.startsWith("PicFromChaKan"));
        assertEquals(1, taken.length);
        Bitmap photo = BitmapFactory.decodeFile(taken[0].getPath());
        // the camera's picture turned upright, with the red logo of the watermark at the top left
        assertEquals(48, photo.getWidth());
        assertTrue(Color.red(photo.getPixel(4, 5)) > 150 && Color.blue(photo.getPixel(4, 5)) < 100);
        assertTrue(Color.blue(photo.getPixel(30, 40)) > 150);

        // The example button opens a sample image titled with the part.
        tapIn(phone, "引擎盖", R.id.anLiHandel);
        assertEquals(ImageShowActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("textView TextView \"引擎盖\""));
        phone.back();

        // a part with photos and the fixed documents stay
        phone.tap("serviceDeleteIcon");
        // The delete icon is refused with a toast while its part has a photo. The 银行卡 icon is not
        // shown, yet a direct click on it is refused too, and the list keeps its eight rows.
        assertTrue(phone.screen(), phone.screen().contains("toast: 请先删除该受损部位下的图片"));
        assertNotEquals(View.VISIBLE, part(phone, "银行卡").findViewById(R.id.serviceDeleteIcon).getVisibility());
        tapIn(phone, "银行卡", R.id.serviceDeleteIcon);
        assertTrue(phone.screen(), phone.screen().contains("toast: 此项不能删除"));
        assertEquals(8, titles(phone).size());

        // Opening the photo shows the part and its place, 1 of 1. Deleting it returns to the
        // checklist with the part empty, and then the part itself can be deleted.
        phone.tap("casePicImage");
        assertEquals(ShowPicImageActivity.class, phone.top().getClass());
        assertTrue(phone.screen(), phone.screen().contains("textView TextView \"引擎盖\t1/1\""));
        phone.tap("deleteBtn");
        assertEquals(CarPhoneActivity.class, phone.top().getClass());
        assertEquals(0, photos(phone, "引擎盖"));
        phone.tap("serviceDeleteIcon");
        assertEquals(FIXED, titles(phone));
    }

    @Test
    public void aPhotoIsTakenWithLocationOffAndTakingAVideoLeavesNoLocationListener() throws Exception {
        Phone phone = checklist("RA2026121210001");
        LocationManager lm = (LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE);
        // With location turned off, the photo must still be taken and kept.
        shadowOf(lm).setLocationEnabled(false);
        tapIn(phone, "引擎盖", R.id.paiZhaoHandel);
        phone.tap("capture");
        assertTrue(phone.screen(), phone.screen().contains("toast: 拍照成功"));
        phone.back();
        assertEquals(1, photos(phone, "引擎盖"));

        shadowOf(lm).setLocationEnabled(true);
        // Video recording starts with location back on; afterwards no location listener may remain
        // registered.
        phone.tap("serviceAddVideo");
        assertEquals(1, count(phone.find("videoListView"), R.id.casePicImage));
        assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void aRecordedVideoIsListedPlayedAndDeleted() throws Exception {
        Phone phone = checklist("RA2026121210001");
        phone.tap("serviceAddVideo");
        assertEquals(1, count(phone.find("videoListView"), R.id.casePicImage));
        // The listed video opens in the player.
        phone.tap("casePicImage");
        assertEquals(VideoActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("caseDeleteIcon");
        assertFalse(phone.screen(), phone.screen().contains("videoListView"));
        // Going back to the selector and on to the checklist again shows the list stays gone, so
        // the deletion was kept.
        phone.back();
        phone.tap("takePictureBtn");
        assertFalse(phone.screen(), phone.screen().contains("videoListView"));
    }

    @Test
    public void aVideoRecordedWhileTheChecklistIsMadeAgainIsKept() throws Exception {
        Phone phone = checklist("RA2026121210001");
        // Clicks directly, then reads the capture intent from what the app started.
        phone.find("serviceAddVideo").performClick();
        Intent capture = shadowOf(phone.app).getNextStartedActivity();
        // the intent leaves the app as the system hands it to the camera (an app of target 24 and up)
        Intent leaving = new Intent(capture);
        StrictMode.enableDeathOnFileUriExposure();
        try {
            leaving.migrateExtraStreamToClipData(phone.app);
            leaving.prepareToLeaveProcess(phone.app);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        // Writes the camera's recording into the intent's output URI through the content resolver,
        // as the camera would.
        try (OutputStream video = phone.app.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            video.write("recorded".getBytes());
        }
        // the checklist is made again while the camera records, then the camera returns
        phone.top().recreate();
        phone.settle();
        // receiveResult matches the started intent, so the result reaches the recreated activity
        // under the original request.
        shadowOf(phone.top()).receiveResult(capture, Activity.RESULT_OK, new Intent());
        phone.settle();
        assertEquals(1, count(phone.find("videoListView"), R.id.casePicImage));
        assertEquals(Collections.singletonList(Base64.getEncoder().encodeToString("recorded".getBytes())),
                contents(phone.app.getFilesDir(), "VideoPreName"));
    }

    @Test
    public void everyPhotoAndTheVideoAreUploadedWholeThenTheCaseIsSurveying() throws Exception {
        Phone phone = checklist("RA2026121210002");
        phone.tap("serviceAddVideo");
        // Confirming before every part has a photo is refused, and the checklist stays open.
        phone.tap("confirmBtn");
        assertTrue(phone.screen(), phone.screen().contains("toast: 请确认已为所有受损部位拍摄图片"));
        assertEquals(CarPhoneActivity.class, phone.top().getClass());

        photographEveryPart(phone);
        // Eight photos: the seven documents and 引擎盖.
        upload(phone, 8);
        assertEquals(TabActivity2.class, phone.top().getClass());
        assertTrue(phone.screen(), shows(phone, "RA2026121210002", "查勘中"));
        File files = phone.app.getFilesDir();
        // Both the local folder and the servers' folder for the case are compared by content; the
        // servers must hold exactly the photos plus the video.
        assertEquals(8, contents(files, "PicFromChaKan").size());
        List<String> sent = new ArrayList<>(contents(files, "PicFromChaKan"));
        sent.addAll(contents(files, "VideoPreName"));
        Collections.sort(sent);
        assertEquals(sent, contents(uploaded("RA2026121210002"), ""));
        // The account's notices must include, in any position, one for this case with that action
        // and casetype 1.
        boolean noticed = false;
        for (JsonElement notice : Servers.account("13900010001").getAsJsonArray("notices")) {
            JsonObject n = notice.getAsJsonObject();
            noticed |= n.get("action").getAsString().equals("ez08.config.app.weal.q")
                    && n.get("caseno").getAsString().equals("RA2026121210002") && n.get("casetype").getAsString().equals("1");
        }
        assertTrue(noticed);
    }

    @Test
    public void anUploadCutOffPartwayResumesFromTheServersCount() throws Exception {
        Phone phone = checklist("RA2026121210003");
        photographEveryPart(phone);
        // first a server that reads each file's header and closes the connection without an answer
        String port = System.getProperty("survey.upload.port");
        // Port 0 gives a free port on loopback. The server thread reads one line of each
        // connection as GBK and closes it without answering; closing the socket at the end of the
        // try makes accept throw, which ends the thread.
        try (ServerSocket closing = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    try (Socket client = closing.accept()) {
                        new BufferedReader(new InputStreamReader(client.getInputStream(), "GBK")).readLine();
                    } catch (IOException e) {
                        return;
                    }
                }
            }).start();
            System.setProperty("survey.upload.port", String.valueOf(closing.getLocalPort()));
            upload(phone, 8);
        } finally {
            // The real upload port is put back before the next sends.
            System.setProperty("survey.upload.port", port);
        }
        assertTrue(phone.screen(), phone.screen().contains("toast: up data fail"));
        assertEquals(ConfirmImageActivity.class, phone.top().getClass());

        // With survey.upload.cut set to 1000, the send below leaves each uploaded file at 1000
        // bytes on the servers and the completion notice fails. The property is cleared in
        // finally.
        System.setProperty("survey.upload.cut", "1000");
        try {
            send(phone);
        } finally {
            System.clearProperty("survey.upload.cut");
        }
        assertTrue(phone.screen(), phone.screen().contains("toast: 通知上传完成失败,请重新上传"));
        assertEquals(ConfirmImageActivity.class, phone.top().getClass());
        for (File f : uploaded("RA2026121210003").listFiles((dir, name) -> !name.endsWith(".head"))) {
            assertEquals(1000, f.length());
        }

        // The last send completes the upload: the case shows 查勘中, and the servers' files match the
        // local photos by content.
        send(phone);
        assertEquals(TabActivity2.class, phone.top().getClass());
        assertTrue(phone.screen(), shows(phone, "RA2026121210003", "查勘中"));
        assertEquals(contents(phone.app.getFilesDir(), "PicFromChaKan"), contents(uploaded("RA2026121210003"), ""));
    }
}
