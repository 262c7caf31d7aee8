package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import com.talrivel.survey.c.android.tianan.entity.ItemInfo;
import com.talrivel.survey.c.android.tianan.util.ImageUploader;

import java.io.File;

// Uploads a picture and hands the returned image id to the fragment on its handler.
class BackdropUploadThread extends Thread {

    /**
     * Same flow as the head image upload thread, but a success updates the background image instead
     * of the head image.
     */
    public void run() {
        ImageUploader localImageUploader = new ImageUploader();
        ItemInfo localItemInfo = localImageUploader.upload(this.file);
        // A null result is reported with a fixed failure message, and no image is changed.
        if (localItemInfo != null) {
            // A non-zero count marks a rejected upload, and the remark is shown to the user.
            if (localItemInfo.getStatusCode() != 0) {
                // showMessage posts to the fragment's handler, because a toast cannot be shown
                // from this worker thread.
                MyCenterFrag.showMessage(this.frag, localItemInfo.getMessage());
            } else {
                String imageId = localItemInfo.getImageId();
                // The title of the result is used as the image id and posted to the handler
                // thread.
                this.frag.responseHandler.post(new BackdropUploadResultRunnable(this, imageId));
            }
        } else {
            MyCenterFrag.showMessage(this.frag, "图片上传失败!");
        }
    }

    BackdropUploadThread(MyCenterFrag frag, File file) {
        this.frag = frag;
        this.file = file;
    }

    final MyCenterFrag frag;
    final File file;
}
