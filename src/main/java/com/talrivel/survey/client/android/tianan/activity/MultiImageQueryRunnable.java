/*
 * Turns a batch of MediaStore image ids into file paths on a worker thread and posts them together
 * as message 1003, which the handler returns as the activity's result.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class MultiImageQueryRunnable implements Runnable {
    final PicturesFecthActivity activity;
    Set<String> pendingIds;

    MultiImageQueryRunnable(PicturesFecthActivity activity, String[] imgIds) {
        this.activity = activity;
        // The set drops duplicate ids, and a HashSet keeps no order, so the paths may come back in
        // a different order than the ids were given. A null array yields an empty set.
        this.pendingIds = new HashSet<String>();
        if (null != imgIds) {
            this.pendingIds.addAll(Arrays.asList(imgIds));
        }
    }

    @SuppressWarnings("deprecation")
	@Override
    public void run() {
        Iterator<String> iterator = pendingIds.iterator();
        List<String> paths = new ArrayList<String>();
        while (iterator.hasNext()) {
            String imgId = iterator.next();
            // A separate query is made for each id, and its cursor closed once read.
            Cursor cursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media._ID + "=?", new String[]{imgId}, null);
            int _data = cursor.getColumnIndex(MediaStore.Images.Media.DATA);//获取图片的路径
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(_data);
                paths.add(filePath);
            } else {
                System.out.println("原图获取失败,imgId:" + imgId);
            }
            cursor.close();
        }
        // The message is sent even when paths is empty or shorter than the id list, because ids
        // with no row are only logged; an empty array still finishes the activity with RESULT_OK.
        Message msg = activity.messageHandler.obtainMessage(1003);
        msg.obj = paths.toArray(new String[]{});
        activity.messageHandler.sendMessage(msg);
    }
}
