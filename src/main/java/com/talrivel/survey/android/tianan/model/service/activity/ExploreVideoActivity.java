/*
 * Runs the video-survey call screen. onCreate sends handler message 2002, registers this activity
 * as a UWC message listener, starts UserPhoneService and registers a receiver for two call-release
 * actions. onDestroy stops the service and unregisters the receiver, and it queues an
 * UnregisterThread unless CallingActivity.inCalling is set. The video button moves through a
 * three-step sequence on the app executor, chosen by callStarted and callReady: fetch registration
 * data, register, then begin the call. setClarity picks a resolution, hands it to the UWC client
 * and also queues BeginCallThread.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.unregister.UnregisterThread;
import com.talrivel.survey.c.android.tianan.util.DoubleClickGuard;
import com.talrivel.survey.client.android.tianan.video.CallingActivity;
import com.talrivel.survey.client.android.tianan.video.CameraPreview;
import com.talrivel.survey.client.android.tianan.video.SettingsPreferences;
import com.talrivel.survey.client.android.tianan.video.UserPhoneService;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.sipphone.android.message.Message;

import java.util.HashMap;
import java.util.List;

public class ExploreVideoActivity extends CheWWBaseActivity implements
		View.OnClickListener, OnMessageListener {

	String mode;

	boolean previewing;

	boolean hasVideoSession;

	TextView checkMessageContent; // 排队消息

	LinearLayout queueMessageLayout;

	LinearLayout callServiceLayout;
	LinearLayout loadingLayout; // 等待

	String callKeyId = "6595"; // 呼叫ID

	String channelId = "154"; // 通道

	String proxyUrl = "http://203.0.113.1:8081/was/webcallproxy";
	String serviceUrl = "http://203.0.113.1:7274/NGCC/Service.asmx";

	private String supportPhone = "13000000000";

	/**
	 * Together with callStarted, this flag is read by onClick to choose the next background step.
	 */
	boolean callReady;

	boolean callStarted;

	// 视频请求类型
	String channelType = "1";

	/**
	 * Built with a reference to this activity. This class sends it messages 2001, 2002, 1003 and
	 * 1004.
	 */
	Handler handler = new ExploreVideoHandler(this);

	private BroadcastReceiver releaseReceiver = new ExploreVideoReceiver(this);

	/**
	 * 排队结果对应的提示信息
	 */
	String getQueueMessage(int result) {
		// Codes not listed here return null, so callers receive null for any unknown result.
		String queueMessage = null;
		switch (result) {
		case 10:
			queueMessage = "排队失败";
			break;

		case 1:
			queueMessage = "排队成功，转接座席失败";
			break;

		case 2:
			queueMessage = "排队超时";
			break;

		case 3:
			queueMessage = "无座席在线";
			break;

		case 1000:
			queueMessage = "其它异常";
			break;

		case 1001:
			queueMessage = "超过该虚中心会话限制";
			break;

		case 1002:
			queueMessage = "呼叫用户失败";
			break;

		case 1003:
			queueMessage = "排队前用户挂机";
			break;

		case 1004:
			queueMessage = "坐席繁忙";
			break;

		case 1100:
			queueMessage = "转接IVR/IVVR成功";
			break;

		case 1101:
			queueMessage = "转接IVR/IVVR失败";
			break;

		case 1102:
			queueMessage = "转接IVR/IVVR前用户挂机";
			break;
		case 999:
			queueMessage = "排队成功接入座席";
			break;
		}
		return queueMessage;
	}

	/**
	 * 支持指定预览尺寸
	 */
	private boolean supportsPreviewSize(int w, int h) {
		// Asks the UWC client for the preview sizes of camera index 0. A null list counts as
		// unsupported, and a size matches only if both width and height are equal.
		boolean isSupport = false;

		List<Camera.Size> supportList = UwcClientFactory
				.getUwcClient(getApplicationContext())
				.getCameraSupportPreviewSizes(0);

		if (supportList == null) {
			return isSupport;
		}

		for (int i = 0; i < supportList.size(); i++) {
			if (w == supportList.get(i).width && h == supportList.get(i).height) {
				isSupport = true;
				break;
			}
		}
		return isSupport;
	}

	/**
	 * 视频参数设置
	 */
	private HashMap<String, String> getVideoParams() {
		// A stored value of -1 means no resolution has been chosen yet. The code then tries VGA
		// (12) and falls back to CIF (11); if neither is supported, it broadcasts a toast,
		// finishes and returns null. The chosen type is saved, so later calls skip the probing.
		// For example, on a camera that supports only CIF, the value is 11, which is saved and
		// sent as "CIF".
		int frameType = SettingsPreferences.getInstance(this)
				.getResolutionType();
		if (frameType == -1) {
			// vga
			if (supportsPreviewSize(CameraPreview.vgaWidth,
					CameraPreview.vgaHeight)) {
				frameType = 12;
			} else {
				frameType = 11;
			}

			// cif
			if (frameType == 11) {
				if (supportsPreviewSize(CameraPreview.cifWidth,
						CameraPreview.cifHeight)) {
					// none code
				} else {
					Intent toastIntent = new Intent("TOAST_ACTION_TO_APP");
					toastIntent.putExtra("dataOne", "无分辨率支持");
					sendBroadcast(toastIntent);
					finish();
					// Nothing is stored and no call starts on a camera without either size.
					return null;
				}
			}

			SettingsPreferences.getInstance(this).setResolutionType(frameType);
		}

		String resolution = "";

		// Type 13 maps to 720P. Any stored value other than 11, 12 or 13 is sent as VGA.
		switch (frameType) {
		case 11:
			resolution = "CIF";
			break;

		case 12:
			resolution = "VGA";
			break;

		case 13:
			resolution = "720P";
			break;
		default:
			resolution = "VGA";
			break;
		}

		// The frame rate is fixed, and both values are sent as strings.
		String fps = "5";

		Log.e("tmpResolution", resolution);

		HashMap<String, String> serverData = new HashMap<String, String>();
		serverData.put("resolution", resolution);
		serverData.put("fps", fps);

		return serverData;
	}

	private void startUserPhoneService() {
		Intent intent = new Intent(ExploreVideoActivity.this,
				UserPhoneService.class);
		startService(intent);
	}

	private void stopUserPhoneService() {
		Intent intent = new Intent(ExploreVideoActivity.this,
				UserPhoneService.class);
		stopService(intent);
	}

	/**
	 * 呼叫用户
	 */
	final void setClarity() {

		// 设置清晰度
		ChewangwangApp.log("设置清晰度");

		// A null result means the activity is already finishing, so no video parameters are set
		// and no call thread is queued.
		HashMap<String, String> serverData = getVideoParams();
		if (serverData == null) {
			return;
		}

		// The return code is not checked, so BeginCallThread is queued whatever setVideoParam
		// reports.
		@SuppressWarnings("unused")
		int result = UwcClientFactory.getUwcClient(getApplicationContext())
				.setVideoParam(serverData);

		ChewangwangApp.getInstance().getExecutor().execute(new BeginCallThread(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();

			break;
		case R.id.video_btn:
			// Message 2001 is sent on every tap, before the next step is chosen.
			handler.sendEmptyMessage(2001);

			// If the call has not started, registration data is fetched. If it has started but is
			// not ready, registration runs. If it has started and is ready, the call begins.
			if (!callStarted) {
				ChewangwangApp.getInstance().getExecutor()
						.execute(new FetchRegisterDataThread(this));
			} else {
				if (callStarted && !callReady) {
					ChewangwangApp.getInstance().getExecutor()
							.execute(new RegistVideoThread(this));
				} else {
					if (callStarted && callReady) {
						ChewangwangApp.getInstance().getExecutor().execute(new BeginCallThread(this));
					}
				}
			}

			break;

		case R.id.video_cancle:
			// 防双击
			if (!DoubleClickGuard.isFastClick()) {
				// Cancelling runs on the app executor, guarded against double taps.
				ChewangwangApp.getInstance().getExecutor().execute(new CancelCallThread(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ChewangwangApp.log("进入视频初始化界面");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.explore_video_main);

		findViewById(R.id.img_back).setOnClickListener(this);

		callServiceLayout = ((LinearLayout) findViewById(R.id.callServiceLayout));
		loadingLayout = ((LinearLayout) findViewById(R.id.loadingLayout)); // 等待
		queueMessageLayout = ((LinearLayout) findViewById(R.id.queueMessageLayout));
		checkMessageContent = ((TextView) findViewById(R.id.checkMessageContent));

		// Sent before any listener is wired, so the initial layout state is set first.
		handler.sendEmptyMessage(2002);

		((Button) findViewById(R.id.video_btn)).setOnClickListener(this);
		findViewById(R.id.video_cancle).setOnClickListener(this);

		// Registered on the client obtained from the application context. onMessage then receives
		// the login notifications.
		UwcClientFactory.getUwcClient(getApplicationContext()).addListener(this);
	
		startUserPhoneService();

		// 挂断
		IntentFilter intentFilter = new IntentFilter();

		// Both release actions go to the same receiver.
		intentFilter.addAction("com.talletia.ngcc.sipphone.release.call");
		intentFilter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");

		registerReceiver(releaseReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {

		// UnregisterThread is queued only when CallingActivity.inCalling is false. The service
		// stop and receiver cleanup below always run.
		if (!CallingActivity.inCalling) {
			ChewangwangApp.getInstance().getExecutor().execute(new UnregisterThread(this));
		}

		stopUserPhoneService();

		unregisterReceiver(releaseReceiver);

		super.onDestroy();
	}

	@Override
	public void onMessage(Message msg) {
		// A login success is forwarded as 1003 and a failure as 1004, so the UI work happens on
		// the handler's thread. Other message types are ignored.
		switch (msg.getType()) {
		case NOTIFY_LOGIN_SUCC:
			handler.sendEmptyMessage(1003);

			break;

		case NOTIFY_LOGIN_FAIL:
			handler.sendEmptyMessage(1004);

			break;
		}
	}

}
