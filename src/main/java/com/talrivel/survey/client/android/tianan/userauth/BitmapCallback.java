package com.talrivel.survey.client.android.tianan.userauth;

import android.graphics.Bitmap;

/**
 * 接受并处理Bitmap返回值接口
 */
public interface BitmapCallback {
    /** 处理Bitmap返回值 */
    public void onBitmapReady(Bitmap b);
}
