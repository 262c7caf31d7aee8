/*
 * Moves the video call setup along on the handler's thread, one message code per step. Setting the
 * server URLs starts registration. Login success binds the terminal, binding success sets clarity,
 * and the call and queue results update the screen. Each step sets or clears a flag on the
 * activity, such as callStarted, hasVideoSession, callReady or previewing. Failure paths queue
 * 2002 to bring back the call button and broadcast ACTION_SEND_Z_X_MESSAGE, which lets
 * ExploreActivityReceiver send the call log. Some also unregister on the executor.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.model.service.unregister.UnregisterThread;
import com.talrivel.survey.c.android.tianan.parser.CheckCurrentQueueParser;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;
import java.util.Map;

class ExploreVideoHandler extends Handler {

	final ExploreVideoActivity activity;

	ExploreVideoHandler(ExploreVideoActivity exploreVideoActivity) {
		this.activity = exploreVideoActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1000:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("wasurl", activity.proxyUrl);
			map.put("magwurl", activity.serviceUrl);
			
			ChewangwangApp.appendTrail("设置wasurl"+activity.proxyUrl);
			ChewangwangApp.appendTrail("设置magwurl"+activity.serviceUrl);
			
			// The server URLs are set before RegistVideoThread is submitted, so registration uses
			// them. callStarted becomes true before registration has any outcome.
			UwcClientFactory.getUwcClient(activity.getApplicationContext())
					.setServerURL(map);
			activity.callStarted = true;
			ChewangwangApp.getInstance().getExecutor()
					.execute(new RegistVideoThread(activity));

			break;
		case 1001:
			ChewangwangApp.appendTrail("注册WAS成功");
			activity.hasVideoSession = true;
			break;
		case 1002:
			ChewangwangApp.appendTrail("注册WAS失败");
			activity.hasVideoSession = false;
			ToastUtils.showToast(activity, "注册WAS失败");
			activity.sendBroadcast(new Intent("ACTION_SEND_Z_X_MESSAGE"));
			// 2002 is queued instead of applied directly, so the layout reset runs after this
			// message returns.
			activity.handler.sendEmptyMessage(2002);
			break;
		case 1003:
			activity.callReady = true;
			ChewangwangApp.appendTrail("SipPhone登录成功");
			// The UWC data is read only after login succeeds. Its phonenum entry is bound together
			// with the session phone number.
			HashMap<String, String> data = UwcClientFactory.getUwcClient(
					activity.getApplicationContext()).getUWCData();
			ChewangwangApp
					.getInstance()
					.getExecutor()
					.execute(
							new BindTerminalThread(activity, UserSession.getPhoneNo(), data
									.get("phonenum")));
			break;
		case 1004:
			activity.callReady = false;
			Toast.makeText(activity, "SipPhone登录失败", Toast.LENGTH_SHORT).show();

			ChewangwangApp.appendTrail("SipPhone登录失败");
			ChewangwangApp.getInstance().getExecutor()
					.execute(new UnregisterThread(activity));
			activity.handler.sendEmptyMessage(2002);
			activity.sendBroadcast(new Intent("ACTION_SEND_Z_X_MESSAGE"));
			break;
		case 1005:
			Log.e("Video", "绑定控件成功");
			activity.previewing = true;
			ChewangwangApp.appendTrail("绑定控件成功");
			// Clarity is set only once binding has succeeded and previewing is true.
			activity.setClarity();
			break;
		case 1006:
			Log.e("Video", "绑定控件失败");
			activity.previewing = false;
			ChewangwangApp.appendTrail("绑定控件失败");
			activity.handler.sendEmptyMessage(2002);
			ChewangwangApp.getInstance().getExecutor()
					.execute(new UnregisterThread(activity));
			activity.sendBroadcast(new Intent("ACTION_SEND_Z_X_MESSAGE"));
			break;
		case 1009:
			@SuppressWarnings("unchecked")
			Map<String, String> resultMap = (Map<String, String>) msg.obj;
			// The qresult string is parsed as an integer. 999 shows its message directly. -2 and
			// -1 both reset the layout, but only -1 also clears callStarted and broadcasts the
			// call-log action.
			int qResult = Integer.valueOf(resultMap.get("qresult"));
			Log.e("qResult", "" + qResult);
			ChewangwangApp.appendTrail("呼叫结果码："+qResult+":"+activity.getQueueMessage(qResult));
			if (999 == qResult) {
				Toast.makeText(activity,activity.getQueueMessage(qResult), Toast.LENGTH_SHORT).show();
			} else if (-2 == qResult) {
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "网络异常");
				activity.sendBroadcast(intent);
				activity.handler.sendEmptyMessage(2002);
			} else if (-1 == qResult) {
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "数据异常请重试。");
				activity.sendBroadcast(intent);
				activity.handler.sendEmptyMessage(2002);
				activity.sendBroadcast(new Intent("ACTION_SEND_Z_X_MESSAGE"));
				activity.callStarted=false;
			} else {
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				String qResultMessage = activity.getQueueMessage(qResult);
				// Other codes broadcast a toast only when getQueueMessage gives non-empty text.
				// For example, 1002 shows its text if there is any, clears callStarted and leaves
				// the layout unchanged.
				if (qResultMessage != null && !"".equals(qResultMessage)) {
					intent.putExtra("dataOne", qResultMessage);
					activity.sendBroadcast(intent);
				}
				if(1002==qResult){
					activity.callStarted=false;
				}
			}
			break;
		case 1010:
			// 显示排队信息
			CheckCurrentQueueParser ccqp = (CheckCurrentQueueParser) msg.obj;
			// The forecast is in seconds and integer division rounds down: 150 gives 2 minutes,
			// and anything under 60 gives 0.
			int forecastMinute = Integer.parseInt(ccqp.getJsonstr()
					.getForecast()) / 60;
			if(activity.checkMessageContent!=null){
				activity.checkMessageContent.setText("您当前排在第"
						+ ccqp.getJsonstr().getQueuecnt() + "位,预计等待时间为"
						+ forecastMinute + "分钟," + "请稍候....");
			}
			if(activity.queueMessageLayout!=null){
				activity.queueMessageLayout.setVisibility(View.VISIBLE);
			}
			break;
		case 2001:
			activity.callServiceLayout.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			break;
		case 2002:
			// 2002 undoes 2001 and also hides the queue message.
			activity.callServiceLayout.setVisibility(View.VISIBLE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.queueMessageLayout.setVisibility(View.GONE);
			break;
		}
	}

}
