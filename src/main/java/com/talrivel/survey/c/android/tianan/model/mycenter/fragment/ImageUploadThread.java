/*
 * Uploads the file with ImageUploader on its own thread once started. A null reply shows a fixed
 * failure message, and a nonzero status shows the reply's message. Status zero posts an
 * UploadResultRunnable carrying the image id to the fragment's responseHandler, which applies it
 * as the head image.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import com.talrivel.survey.c.android.tianan.entity.ItemInfo;
import com.talrivel.survey.c.android.tianan.util.ImageUploader;

import java.io.File;

// Uploads a picture and hands the returned image id to the fragment on its handler.
class ImageUploadThread extends Thread {

    public void run() {
        ImageUploader localImageUploader = new ImageUploader();
        ItemInfo localItemInfo = localImageUploader.upload(this.file);
        if (localItemInfo != null) {
            if (localItemInfo.getStatusCode() != 0) {
                MyCenterFrag.showMessage(this.frag, localItemInfo.getMessage());
            } else {
                String imageId = localItemInfo.getImageId();
                this.frag.responseHandler.post(new UploadResultRunnable(this, imageId));
            }
        } else {
            MyCenterFrag.showMessage(this.frag, "图片上传失败!");
        }
    }

    ImageUploadThread(MyCenterFrag frag, File file) {
        this.frag = frag;
        this.file = file;
    }

    final MyCenterFrag frag;
    final File file;
}
