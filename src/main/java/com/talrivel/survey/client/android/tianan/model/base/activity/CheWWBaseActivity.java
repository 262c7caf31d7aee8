/*
 * Base activity that sends network requests for subclasses and hands the replies to overridable
 * callbacks. sendRequest stores each request Intent and expected response class under a fresh
 * request code and passes ActivityResponseHandler to EzNet; the handler later reads both maps to
 * call onSuccessResponse or onFailResponse. onCreate records the screen size and registers
 * FinishReceiver so that a "com.cheww.finish" broadcast closes the activity. It also offers a
 * progress dialog that can be asked for from any thread.
 */
package com.talrivel.survey.client.android.tianan.model.base.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Window;
import android.widget.Toast;

import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetResponseHandler2;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

public class CheWWBaseActivity extends FragmentActivity {
	public ProgressDialog progressDialog;

	protected int screenWidth;
	protected int screenHeight;

	private BroadcastReceiver finishReceiver = new FinishReceiver(this);

	private String coordinateType = "gcj02";

	/**
	 * Static, so request codes keep rising across every instance of this activity class, starting
	 * at 1000.
	 */
	private static int nextRequestCode = 1000;
	NetResponseHandler2 responseHandler = new ActivityResponseHandler(this);
	/**
	 * Both maps are keyed by request code and created lazily by sendRequest. They stay null until
	 * the first request.
	 */
	SparseArray<Class> responseClasses;// 一个activity同一时间发出多次请求
	SparseArray<Intent> pendingIntents;

	private synchronized int nextRequestCode() {
		return nextRequestCode++;
	}

	/**
	 * 用于子类的发送请求
	 */
	public int sendRequest(Intent request, Class<? extends BaseResponse> responseCls, int timeout) {
		// Returns EzNet's result. A negative value means the request was not sent, and in that
		// case the failure callback has already run before this method returns.
		if (responseClasses == null) {
			responseClasses = new SparseArray<Class>();
		}
		int what = nextRequestCode();
		Log.e("what", what + "");
		responseClasses.put(what, responseCls);

		if (pendingIntents == null) {
			pendingIntents = new SparseArray<Intent>();
		}
		// The stored entry is the same Intent object, so it also carries the extra added below.
		pendingIntents.put(what, request);
		request.putExtra("quanid", "car");
		int ret = EzNet.Request(IntentTools.intentToMessage(request), responseHandler, what, timeout, 0);
		if (ret < 0) {
			ToastUtils.showToast(this, "网络未连接");
			onFailResponse(pendingIntents.get(what));
		}
		return ret;
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	protected void onFailResponse(Intent intent) {
		LogUtils.logError("CheWWBaseActivity", "onFailResponse");
	}

	protected void onSuccessResponse(Intent intent, BaseResponse response) {
		LogUtils.logError("CheWWBaseActivity", "onSuccessResponse");
	}

	/**
	 * Returns false for a null or empty name. Otherwise it returns true only if the package
	 * manager finds the package, and false on NameNotFoundException.
	 */
	public final boolean isAppInstalled(Context context, String pkgName) {
		boolean is = false;
		if (pkgName == null || "".equals(pkgName))
			return is;
		try {
			context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
			is = true;
		} catch (PackageManager.NameNotFoundException e) {
			is = false;
		}
		return is;
	}

	protected void showProgressDialog() {
		// The dialog is made and shown only on the main looper thread (making it needs that
		// thread's looper). Other threads post ShowProgressTask, which calls this there.
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {// 子线程
			runOnUiThread(new ShowProgressTask(this));
			return;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();// 主线程
	}

	/**
	 * Reports whether an active network exists. When none exists it also shows a short toast, so
	 * callers need not show their own.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			Toast.makeText(this, "没有可用网络", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the window's content is set, which is why it sits at the top of
		// onCreate, ahead of any setContentView in subclasses.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;


		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.cheww.finish");
		// Registered here and unregistered in onDestroy, which ties the receiver to this
		// activity's lifetime.
		registerReceiver(finishReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
