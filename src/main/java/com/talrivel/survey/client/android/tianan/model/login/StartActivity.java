/*
 * Splash screen that shows the app version and initialises PushManager on create. On each resume
 * it runs AccountCleaner.init once per app flag and schedules message 0 on delayHandler one second
 * later. resumed records whether the screen is between onResume and onPause. isGuideSeen reads the
 * "falg" boolean from the Database.xml preferences, defaulting to false.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.c.android.tianan.util.LogUtils;

public class StartActivity extends CheWWBaseActivity {

	private static String TAG = "StartActivity";
	public static Boolean enableStart = true;
	private TextView versionText;

	boolean resumed = false;

	Handler delayHandler = new StartHandler(this);

	public boolean isGuideSeen() {
		SharedPreferences preferences = getSharedPreferences("Database.xml",
				MODE_PRIVATE);
		boolean flag = preferences.getBoolean("falg", false);
		LogUtils.logError("flag", flag + "");
		return flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ez_start_activity_layout);
		versionText = (TextView) findViewById(R.id.versionName);
		PushManager.getInstance().initialize(this.getApplicationContext());

		// 获取版本号
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			// Flag 1 is PackageManager.GET_ACTIVITIES, though only versionName is used. If the
			// package is not found, the label keeps its layout text.
			info = manager.getPackageInfo(this.getPackageName(), 1);
			versionText.setText("版本号" + "\t\t" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// skipInit is a static flag on the app class, so AccountCleaner.init runs once per process
		// rather than on every resume.
		if (!ChewangwangApp.skipInit) {
			AccountCleaner.init();
			ChewangwangApp.skipInit = true;
		}
		resumed = true;
		// Each resume queues its own delayed message, so two resumes within a second queue two.
		delayHandler.sendEmptyMessageDelayed(0, 1000);

	}
}
