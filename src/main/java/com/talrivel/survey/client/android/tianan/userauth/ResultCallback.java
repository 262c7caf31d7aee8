package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 接受处理返回码接口
 */
public interface ResultCallback {

    /** 处理返回码 */
	public void onResult(int what, Object msg, String text);
}
