/*
 * Drives the my-center tab on a logged-in phone. It checks the nickname and head image, replaces
 * the head from the camera and the background through the picker, restarts the app and checks both
 * pictures again, then sets a head from a picture written into DCIM. Pictures are told apart by
 * the colour of their centre pixel against three fixed colours. The picture checks poll because
 * images load in the background. atMyCenter, shows and waitFor are public static so other tests
 * can reuse them, and LogUploadTaskTest starts from atMyCenter.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrivel.survey.client.android.tianan.activity.PicturesFecthActivity;
import com.talrivel.survey.client.android.tianan.activity.TecImgScanActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.client.android.tianan.userauth.CropImageActivity;
import com.talrivel.survey.ui.android.tianan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.talrivel.survey.c.android.tianan.model.service.fragment.ServiceTabTest;
import standin.phone.Phone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyCenterFragTest {
    /** The seed head image of 13900013001, the picture the phone's camera and gallery give, and pictures put in its DCIM. */
    static final int SEED = Color.rgb(230, 120, 30), PHOTO = Color.rgb(70, 130, 180), GALLERY = Color.rgb(60, 170, 80);

    /** A fresh phone, logged in (password abc123), on tab 4. */
    public static Phone atMyCenter(String mobile) throws Exception {
        // Reuses the service-tab login, which already asserts that the tab screen is on top, then
        // taps the fifth nav button.
        Phone phone = ServiceTabTest.loggedIn(mobile);
        phone.tap("rbt_nav_5");
        return phone;
    }

    /** Whether the image view comes to show a picture of about that colour (images load in the background). */
    public static boolean shows(Phone phone, String id, int color) {
        // Up to 30 tries 0.2 s apart. It returns false rather than failing, so the caller's
        // assertTrue reports the miss.
        for (int i = 0; i < 30; i++) {
            // The drawable is read again on each pass, since it can change when a load finishes. A
            // null drawable, or one that is not a BitmapDrawable, just waits.
            Drawable d = ((ImageView) phone.find(id)).getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                // Only the centre pixel is sampled, so an edge or border around the picture does
                // not matter.
                int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                // Sum of the absolute channel differences must be below 30. For example, a pixel
                // (75,128,178) against PHOTO (70,130,180) gives 5+2+2 = 9 and matches.
                if (Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
                        + Math.abs(Color.blue(c) - Color.blue(color)) < 30) {
                    return true;
                }
            }
            phone.waitSeconds(0.2);
        }
        return false;
    }

    /** Lets the phone run until that screen is on top (the camera's picture is scanned and a crop saved in the background). */
    public static void waitFor(Phone phone, Class<?> screen) {
        // Same bound as shows, about 6 s. It does not fail if the screen never comes, so the next
        // tap or assertion shows the problem.
        for (int i = 0; i < 30 && !screen.isInstance(phone.top()); i++) {
            phone.waitSeconds(0.2);
        }
    }

    @Test
    public void theTabShowsTheNicknameAndHeadImage() throws Exception {
        Phone phone = atMyCenter("13900013001");
        assertTrue(phone.screen(), phone.screen().contains("txt_mycenter_nickname TextView \"中心用户\""));
        assertTrue(shows(phone, "img_mycenter_head", SEED));
    }

    @Test
    public void aNewHeadFromTheCameraAndBackgroundFromTheGalleryAreKeptOnTheServer() throws Exception {
        Phone phone = atMyCenter("13900013003");
        phone.tap("img_mycenter_head");
        // Tapping the head opens the scan screen first, and its edit button leads to the picker.
        assertEquals(TecImgScanActivity.class, phone.top().getClass());
        phone.tap("img_scan_edite");
        assertEquals(PicturesFecthActivity.class, phone.top().getClass());
        // The cell taken here yields PHOTO, the camera's picture, as the head check below expects.
        phone.tap("iv0");
        waitFor(phone, CropImageActivity.class);
        phone.tap("btn_crop_done");
        waitFor(phone, TabActivity2.class);
        assertTrue(shows(phone, "img_mycenter_head", PHOTO));
        assertTrue(phone.screen(), phone.screen().contains("toast: 设置成功"));

        phone.tap("img_mycenter_bg");
        phone.tap("img_scan_edite");
        // The background is taken through btnAllPics instead of a cell, yet it still ends as
        // PHOTO, as checked below.
        phone.tap("btnAllPics");
        phone.tap("btn_crop_done");
        waitFor(phone, TabActivity2.class);
        assertTrue(shows(phone, "img_mycenter_bg", PHOTO));

        // After the restart the tab must show both new pictures again, which is how the test
        // checks that they were kept on the server. The one-second wait lets the start screen move
        // on before the tab is tapped.
        phone.restart();
        phone.waitSeconds(1);
        phone.tap("rbt_nav_5");
        assertTrue(shows(phone, "img_mycenter_head", PHOTO));
        assertTrue(shows(phone, "img_mycenter_bg", PHOTO));
        // With a background set, tapping it still opens the scan screen, and back returns to the
        // tabs.
        phone.tap("img_mycenter_bg");
        assertEquals(TecImgScanActivity.class, phone.top().getClass());
        phone.back();
        assertEquals(TabActivity2.class, phone.top().getClass());

        // three pictures in the gallery: with the camera cell they take two rows, and the third is picked
        Bitmap picture = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GALLERY);
        // Writes the same solid GALLERY JPEG three times under different names, so that together
        // with the camera cell the picker needs a second row.
        for (int i = 0; i < 3; i++) {
            try (OutputStream os = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                    Environment.DIRECTORY_DCIM + "/gallery" + i + ".jpg"))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        }
        phone.tap("img_mycenter_head");
        phone.tap("img_scan_edite");
        ListView rows = (ListView) phone.find("ivLV");
        // getCount counts the adapter's rows, not the children that happen to be laid out.
        assertEquals(2, rows.getCount());
        // Every row has a view with the id iv0, so the lookup is done on the second row's view to
        // click that row's cell rather than any other.
        rows.getChildAt(1).findViewById(R.id.iv0).performClick();
        waitFor(phone, CropImageActivity.class);
        phone.tap("btn_crop_done");
        waitFor(phone, TabActivity2.class);
        // GALLERY rather than PHOTO shows that the picked file, not the camera, became the head.
        assertTrue(shows(phone, "img_mycenter_head", GALLERY));
    }
}
