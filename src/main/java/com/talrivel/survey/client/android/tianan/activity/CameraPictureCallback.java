/*
 * Handles a captured camera frame: it decodes the JPEG bytes into a bitmap, rotates it 90 degrees,
 * adds a watermark and writes it as a full-quality JPEG into the app's private files directory.
 * When the file is written, a CaseImageDbModel is saved for the part selected in the activity's
 * picture adapter, added to that part's image list and announced by broadcast. Whatever the
 * outcome, the preview is restarted and the activity's focusReady and previewStarted flags are
 * set, so another shot can be taken.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.util.DateFormatter;
import com.talrivel.survey.c.android.tianan.util.ImageRotateUtil;
import com.talrivel.survey.c.android.tianan.util.LocationHelper;
import com.talrivel.survey.c.android.tianan.util.WatermarkHelper;
import com.talrivel.survey.client.android.tianan.video.CallingActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;

class CameraPictureCallback implements Camera.PictureCallback {

    final TakeActivity activity;

    CameraPictureCallback(TakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            is = new ByteArrayInputStream(data);
            // Default options decode the picture at full size. A failed decode leaves bitmap null,
            // and the reference is read straight away.
            SoftReference<Bitmap> softReference = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is, null, options));
            bitmap = softReference.get();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // This is set in finally, so focusing is allowed again even if decoding threw.
            activity.focusReady = true;
        }

        Bitmap newBitmap = ImageRotateUtil.rotate(bitmap, 90);

        WatermarkHelper watermarkHelper = new WatermarkHelper(activity);
        Bitmap watermarkedBitmap = watermarkHelper.addWatermark(newBitmap);

        // The path is also the key stored in the database record below: the files directory, the
        // EXTRA_FROM_VIEW value, an underscore, then a generated snapshot name.
        activity.currentDataKey = activity.getFilesDir().getAbsolutePath() + "/" + TakeActivity.EXTRA_FROM_VIEW + "_" + CallingActivity.generateSnapshotName();

        File newFile = new File(activity.currentDataKey);

        FileOutputStream fos = null;
        // It stays false unless compress reports success, and an IOException from opening, writing
        // or closing forces it back to false.
        boolean written = false;
        try {
            fos = new FileOutputStream(newFile);
            written = watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            written = false;
            e.printStackTrace();
        }

        // Both bitmaps are recycled whether or not the file was written; neither may be used after
        // this point.
        if ((null != newBitmap) && (!newBitmap.isRecycled())) {
            newBitmap.recycle();
        }
        if ((null != watermarkedBitmap) && (!watermarkedBitmap.isRecycled())) {
            watermarkedBitmap.recycle();
        }

        // Only a picture written whole is recorded against the part.
        if (written) {
            CaseImageDbModel caseImage = new CaseImageDbModel();

            // The record belongs to the part at the adapter's current index, so that index must be
            // valid for the part list.
            caseImage.setCasePartImageDbModel(activity.pictureAdapter.getPartList().get(activity.pictureAdapter.getCurrentIndex()));
            caseImage.setDataPath(activity.currentDataKey);
            LocationHelper location = new LocationHelper(activity);
            caseImage.setShotPlace(location.getLocationString());
            caseImage.setShotTime(DateFormatter.formatDateTime(Calendar.getInstance().getTime()));
            caseImage.save();

            // The part's image list is created on first use, so the first picture of a part can be
            // added to it.
            if (activity.pictureAdapter.getPartList().get(activity.pictureAdapter.getCurrentIndex()).getList() == null) {
                activity.pictureAdapter.getPartList().get(activity.pictureAdapter.getCurrentIndex()).setList(new ArrayList<CaseImageDbModel>());
            }
            activity.pictureAdapter.getPartList().get(activity.pictureAdapter.getCurrentIndex()).getList().add(caseImage);

            // Receivers of this action get the part's image type as dataOne and the saved record
            // as dataTwo.
            Intent intent = new Intent("ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY");
            intent.putExtra("dataOne", activity.pictureAdapter.getPartList().get(activity.pictureAdapter.getCurrentIndex())
                    .getImageType());
            intent.putExtra("dataTwo", caseImage);
            activity.sendBroadcast(intent);
        }

        // After a picture is taken the camera preview halts, so it is stopped and started again to
        // resume the live view.
        camera.stopPreview();
        camera.startPreview();
        activity.previewStarted = true;
        activity.focusReady = true;
    }
}
