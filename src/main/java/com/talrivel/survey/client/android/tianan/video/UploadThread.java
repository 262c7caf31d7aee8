/*
 * Worker thread that uploads one snapshot file to the URL in the call data and reports the
 * outcome. It builds the upload URL, calls UploadUtil.uploadPic and deletes the local file whether
 * or not the upload succeeded. It then sends an info message through uwcClient and posts code 10
 * or 11 to activity.handler for the on-screen result.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.os.Message;
import android.util.Log;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.util.UploadUtil;

import java.io.File;
import java.util.Locale;

class UploadThread extends Thread {

	final CallingActivity activity;
	
	private String filePath;
	private String vcid;
	private String date;
	
	public UploadThread(CallingActivity callingActivity,
			String filePath,
			String vcid,
			String date) {
		this.activity = callingActivity;
		this.filePath = filePath;
		this.vcid = vcid;
		this.date = date;
	}

	@Override
	public void run() {
		super.run();
		String confUrl = this.activity.uwcClient.getUWCData().get(
				"snapshotpath");
		// A missing or empty snapshot URL ends the thread at once: nothing is uploaded, the file
		// is kept and no result is reported.
		if (confUrl == null || "".equalsIgnoreCase(confUrl)) {
			CrashLogger.getInstance().writeLogWithTag(
					"FragmentCallingActivity",
					"upload picture url is invalid");

			return;
		}

		// For example, snapshot URL "base", vcid "v1" and date "d" give "base?vcid=v1&date=d".
		String uploadAllUrl = String.format(Locale.ENGLISH,
				"%s?vcid=%s&date=%s", confUrl, vcid,date);
		Log.e("take_pic", uploadAllUrl);
		CrashLogger.getInstance().writeLogWithTag(
				"FragmentCallingActivity",
				String.format(
						"upload picture url:%s, filepath:%s",
						uploadAllUrl, filePath));
		Log.e("uploadAllUrl", uploadAllUrl);
		ChewangwangApp.appendTrail("照片上传");
		int ret = UploadUtil.uploadPic(uploadAllUrl, filePath);
		ChewangwangApp.appendTrail("照片上传结果result:"+ret);
		CrashLogger.getInstance().writeLogWithTag(
				"FragmentCallingActivity",
				String.format(
						"upload picture result:%d", ret));
		// 0 表示上传成功
		if (ret == 0) {
			File f = new File(filePath);
			if (null != f && f.exists()) {
				CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
						"upload picture ready to delete");
				f.delete();
				ChewangwangApp.appendTrail("照片删除");
			}
			
			// Sends "screenshot:success," followed by vcid/date/file name, for example
			// "screenshot:success,v1/d/a.jpg" for the path dir/a.jpg; a path without a slash is
			// used whole, because lastIndexOf returns -1 and substring starts at 0.
			String sendResult = String.format(Locale.ENGLISH, "%s,%s/%s/%s",
					"screenshot:success", vcid,date,filePath.substring(filePath.lastIndexOf("/")+1));
			this.activity.uwcClient.sendInfoMsg(sendResult);
			CrashLogger.getInstance().writeLogWithTag(
					"FragmentCallingActivity",
					String.format(
							"send info msg:succes finished, msg %s",
							sendResult));

			// The UI result is posted as code 10 through the activity's handler, not shown
			// directly from this worker thread.
			Message msg = activity.handler.obtainMessage();
			msg.what = 10;
			activity.handler.sendMessage(msg);
		} else {
			// On failure the local file is deleted too, so a failed snapshot is not kept for a
			// retry.
			File f = new File(filePath);
			if (null != f && f.exists()) {
				CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
						"upload picture ready to delete");
				f.delete();
				ChewangwangApp.appendTrail("照片删除");
			}

			this.activity.uwcClient
					.sendInfoMsg("screenshot:fail");
			CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity",
					"send info msg:fail finished");
			// show failed info
			Message msg = activity.handler.obtainMessage();
			// Code 11 makes the handler show the failure toast.
			msg.what = 11;
			activity.handler.sendMessage(msg);
		}
	}
}
