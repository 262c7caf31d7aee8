package com.talrivel.survey.client.android.tianan.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;

public class TecBaseActivity extends CheWWBaseActivity {
	ProgressDialog waitDialog;
	

	@Override
	public void dismissProgress() {
		// The null check covers calls made before any dialog was ever shown.
		if (null != waitDialog) {
			waitDialog.dismiss();
		}
	}

	protected void startActivityWithPackage(Activity activity, Intent intent, int requestCode) {
		// Pins the intent to AccountCleaner.packageName so only that package can handle it.
		intent.setPackage(AccountCleaner.packageName);
		activity.startActivityForResult(intent, requestCode);
	}
	protected void startActivityOf(Class<? extends Activity> clazz){
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}

	@Override
	protected void showProgressDialog() {
		// A dialog may only be made and shown on the main thread; calls from other threads are
		// posted over to it.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			runOnUiThread(new TecBaseProgressRunnable(this));
			return;
		}
		// A dialog still showing is closed first, so dismissProgress reaches the only one.
		dismissProgress();
		waitDialog = new ProgressDialog(this);
		waitDialog.setMessage("请稍候...");
		waitDialog.setCancelable(true);
		waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		waitDialog.show();
	}

	

}
