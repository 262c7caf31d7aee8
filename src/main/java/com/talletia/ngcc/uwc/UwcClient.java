/*
 * Wraps a SIP phone driver and two web services, one at wasUrl for registration and one at magwUrl
 * for call control, behind methods that return int or map status codes. Callers must run
 * setServerURL first, then regist, which registers with the server, installs a SipJar listener and
 * initialises the SIP phone; beginCall and cancelCall refuse to run until that has set uwcStatus
 * to 1. SipJar events go through the listener, which filters them and re-posts several through a
 * 100 ms delayed handler to the app-facing broadcaster. The call flags, callOutNum, lastCallParam,
 * vcid and agtid are shared between the API methods and that listener.
 */
package com.talletia.ngcc.uwc;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.android.player.VideoRenderer;
import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.ngcc.uwc.message.OnMessageListener;
import com.talletia.ngcc.uwc.network.BeginCallRequestData;
import com.talletia.ngcc.uwc.network.BeginCallWebService;
import com.talletia.ngcc.uwc.network.CallRequestData;
import com.talletia.ngcc.uwc.network.EndCallRequestData;
import com.talletia.ngcc.uwc.network.EndCallWebService;
import com.talletia.ngcc.uwc.network.RegisterPhoneToWAS;
import com.talletia.ngcc.uwc.network.SipServiceData;
import com.talletia.ngcc.uwc.network.UnRegisterPhoneToWAS;
import com.talletia.ngcc.uwc.util.ImageUtil;
import com.talletia.ngcc.uwc.util.PhoneParam;
import com.talletia.sipphone.android.SipPhoneDriver;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageBroadcast;
import com.talletia.sipphone.android.message.MessageHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UwcClient {
	
	static final String TAG = UwcClient.class.getSimpleName();
	/**
	 * Delimiter and keys of the info text exchanged with the agent, shaped as
	 * VCID=...;AGTID=...;INFOMSG=...; the listener parses it and sendInfoMsg builds it.
	 */
	private static final String INFOSEPARATE=";";
	private static final String VCID="VCID=";
	private static final String AGTID="AGTID=";
	private static final String INFOMSG="INFOMSG=";
	
	/**
	 * Filled partly by regist (uid, vcid) and partly by RegisterPhoneToWAS; later read to build
	 * beginCall data and the getUWCData result.
	 */
	private SipServiceData sipdata = new SipServiceData();

	private Context mContext;
	private String magwUrl;
	private String wasUrl;
	/**
	 * Set to 1 only after the server accepts registration and the SIP phone initialises; regist
	 * and unregist reset it to 0, and beginCall and cancelCall require 1.
	 */
	private int uwcStatus;
	private String localPath;
	public String callInNum; //来电号码
	public String callOutNum; //去电号码
	/**
	 * Millisecond timestamp taken just before the beginCall request; cancelCall measures its 3
	 * second guard from here.
	 */
	private long beginCallTime;
	/**
	 * Filled from the last info message that parsed; until then sendInfoMsg formats them as the
	 * text null.
	 */
	String vcid = null;
	String agtid = null;
	/**
	 * True from the start of beginCall until the first CONNECTED notify is swallowed or the begin
	 * call fails.
	 */
	boolean callingOut = false;
	/**
	 * False while beginCall waits for the gateway reply; the handler holds connected messages
	 * until it turns true again.
	 */
	boolean beginResponse = true;
	/**
	 * Records whether the last beginCall reply had a qresult of 999.
	 */
	private boolean beginResultSuc = true;
	/**
	 * Snapshot of the last begin call fields that cancelCall needs; cleared after a failed begin
	 * or a successful cancel.
	 */
	private HashMap<String, String> lastCallParam = null;
	
	/**
	 * SDK与SipJar调用分离，保证磨层SDK提供的API尽快返回，不受SipJar反复调用导致与UI交互时的消息队列阻塞造成对API返回值的影响。
	 */
	Handler handler = new Handler(new Handler.Callback() {
		// Handler(Callback) binds to the Looper of the constructing thread, so UwcClient must be
		// created on a thread that has one.
		@Override
		public boolean handleMessage(android.os.Message msg) {
			// Codes come from the listener: 0 incoming call, 2 peer hangup or cancel, 1 connected.
			switch (msg.what) {
			case 0:	// 来电
			case 2: //挂断
				com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().broadcastMessage((Message) msg.obj);
				break;
			case 1: //通话连通
				// While beginCall is still waiting, the connected message is re-posted every 100
				// ms, so the app never sees connected before beginCall has returned; a 250 ms
				// reply means about three re-posts.
				if ( beginResponse) {
					LogClass.getLogInstance().addLog(TAG, "send connected msg to APP");
					com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().broadcastMessage((Message) msg.obj);
				} else {
					LogClass.getLogInstance().addLog(TAG, "wait begincall response");
					//beginCall应答尚未返回，100毫秒后重试
					android.os.Message resend = handler.obtainMessage();
					// A fresh message is obtained and filled because the one being dispatched is
					// recycled after handleMessage returns.
					resend.obj = msg.obj;
					resend.what = msg.what;
					handler.sendMessageDelayed(resend, 100);
				}
			default:
				break;
			}
			return true;
		}
	});
	
	/**
	 * The context is used later for the local IP, terminal number and picture drawing.
	 */
	public UwcClient(Context context) {
		mContext = context;
	}

	/**
	 * Returns 0 whatever the driver does.
	 */
	public int answerCall() {
		
		LogClass.getLogInstance().addLog(TAG, "Call Sipphone answer");
		SipPhoneDriver.answer();
		
		return 0;
	}


	/**
	 * Registers one listener on the SipJar broadcaster; regist calls it only after the server
	 * accepts registration, and removePhoneMessage drops it again.
	 */
	private int addPhoneMessage() {
		
		LogClass.getLogInstance().addLog(TAG, "Add all Sipphone MessageListner");
		
		MessageBroadcast.getInstance().addListener(new MessageHandler() {
			
			@Override
			public void onMessage(Message message) {
				
				LogClass.getLogInstance().addLog(TAG, String.format("Receive SipJar <<< onMessage %d", message.getType().getType()));
				
				switch (message.getType()) {
				
				case NOTIFY_INCOMING_CALL:	// 来电
					String remote = message.getArg();
					
					// 来电号码与去电号码相同时自动应答，不通知上层
					UwcClient.this.callInNum = remote;
					// An incoming call from the number just dialled by beginCall, matched ignoring
					// case, is answered at once and never reaches the app.
					if(remote != null && remote.equalsIgnoreCase(UwcClient.this.callOutNum)) {
						UwcClient.this.answerCall();
					} else {
						//延迟100毫秒交给handler处理
						android.os.Message m = handler.obtainMessage();
						m.obj = new Message(message.getType(), message.getArg());
						m.what = 0;
						handler.sendMessageDelayed(m, 100);
					}
					break;
				case NOTIFY_PEER_HANGUP:	// 挂断
				case NOTIFY_PEER_CANCELED:
					// Clearing callOutNum keeps a later call from the same number from being
					// auto-answered.
					UwcClient.this.callOutNum = null;
					//延迟100毫秒交给handler处理
					android.os.Message m = handler.obtainMessage();
					m.obj = new Message(message.getType(), message.getArg());
					m.what = 2;
					handler.sendMessageDelayed(m, 100);
					break;
				case NOTIFY_CONNECTED:      //通话连通
					
					// After beginCall, the first connected notify is dropped and clears the flag;
					// later ones pass through the handler.
					if (callingOut) {
						callingOut = false;
						LogClass.getLogInstance().addLog(TAG, "first receive CONNECTED Notify, not send to APP");
						//外呼时第一次连通通知不上报
						break;
					}
					//延迟100毫秒交给handler处理
					android.os.Message ms4 = handler.obtainMessage();
					ms4.obj = new Message(message.getType(), message.getArg());
					ms4.what = 1;
					handler.sendMessageDelayed(ms4, 100);
					break;
				// Packet-loss notices skip the handler delay and are forwarded at once.
				case NOTIFY_LOSS_PACKET:
					com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().broadcastMessage(new Message(message.getType(), message.getArg()));
					break;
				case NOTIFY_INFO_MSG:
					String info = message.getArg();
					if (info == null) {
						LogClass.getLogInstance().addLog(TAG, "receive empty info msg from agt");
						break;
					}
					
					// Example "VCID=12;AGTID=7;INFOMSG=hi": VCID at 0 with separator at 7 gives
					// vcid "12"; AGTID at 8 with separator at 15 gives agtid "7"; INFOMSG at 16
					// gives text "hi" from index 24.
					int vcidIndex = info.indexOf(VCID);
					int vcidsepartorIndex = vcidIndex < 0 ? -1 : info.indexOf(INFOSEPARATE, vcidIndex); //从VCID起始位置查找第一个分号，就是VCID的结束标识
					
					int agentidIndex = info.indexOf(AGTID);
					int agentidseparatorIndex = agentidIndex < 0 ? -1 : info.indexOf(INFOSEPARATE, agentidIndex);
					
					int infomsgIndex = info.indexOf(INFOMSG);
					
					// All three keys must be present and the first two must be followed by a
					// semicolon; otherwise vcid and agtid keep their old values and nothing is
					// forwarded.
					if (vcidsepartorIndex < 0 || agentidseparatorIndex < 0 || infomsgIndex < 0) {
						LogClass.getLogInstance().addLog(TAG, "receive info msg from agt with unknown format");
						break;
					}
					
					vcid = info.substring(vcidIndex + VCID.length(), vcidsepartorIndex);
					agtid = info.substring(agentidIndex + AGTID.length(), agentidseparatorIndex);
					
					// The message text runs to the end of the string, so it may itself contain
					// semicolons.
					String text = info.substring(infomsgIndex + INFOMSG.length());

					com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().broadcastMessage(new Message(message.getType(), text));
					LogClass.getLogInstance().addLog(TAG, String.format("receive from agt: vcid=%s,agtid=%s,infomsg=%s", vcid, agtid, text));
					break;
				default:
					com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().broadcastMessage(new Message(message.getType(), message.getArg()));
					break;
				
				}
			}
		});
		
		return 0;
	}

	
	/**
	 * Returns a map whose "qresult" is -1 for a missing gateway URL or required key, -4 when not
	 * registered, and otherwise the gateway response map as received.
	 */
	public Map<String, String> beginCall(HashMap<String, String> params) {
				
		LogClass.getLogInstance().addLog(TAG, "Call start beginCall to magw");
		
		String key = null;
		Map<String, String> map = null;
		if (magwUrl == null || "".equalsIgnoreCase(magwUrl)) {

			LogClass.getLogInstance().addLog(TAG, "Parameters has not magw url");

			map = new HashMap<String, String>();
			map.put("qresult", String.valueOf(-1));
			return map;
		}
		
		if (uwcStatus != 1) {
			
			LogClass.getLogInstance().addLog(TAG, "Uwc has not register for begainCall");
			map = new HashMap<String, String>();
			map.put("qresult", String.valueOf(-4));
			return map;
		}
		
		key = "accesscode";
		// Only the presence of accesscode, servicekey and skillno is checked; a value that is not
		// a number is logged, its setter is skipped and the request is still sent.
		if (!params.containsKey(key)) {

			LogClass.getLogInstance().addLog(TAG, "Parameters has not accesscode or servicekey or skillno");
			map = new HashMap<String, String>();
			map.put("qresult", String.valueOf(-1));
			return map;
		}
		
		key = "servicekey";
		if (!params.containsKey(key)) {

			LogClass.getLogInstance().addLog(TAG, "Parameters has not accesscode or servicekey or skillno");
			map = new HashMap<String, String>();
			map.put("qresult", String.valueOf(-1));
			return map;
		}
		
		key = "skillno";
		if (!params.containsKey(key)) {

			LogClass.getLogInstance().addLog(TAG, "Parameters has not accesscode or servicekey or skillno");
			map = new HashMap<String, String>();
			map.put("qresult", String.valueOf(-1));
			return map;
		}
		
		
		// The flags are set before the request so that events arriving during it are handled: the
		// first connected notify is dropped and later ones are held.
		callingOut = true;
		beginResponse = false;
		beginResultSuc = false;
		
		// Stored so that the callback from this access code is answered automatically by the
		// listener.
		callOutNum = params.get("accesscode");
		
		BeginCallWebService service = new BeginCallWebService(magwUrl);

		CallRequestData requestData = new CallRequestData();
		BeginCallRequestData data = new BeginCallRequestData();
		
		requestData.setClientid("magw");
		requestData.setPassword("MAGW_PASSWORD");
		requestData.setService("beginCallEx");
		
		data.setUsrAccount(sipdata.getUid());
		data.setStNo(sipdata.getStch());
		// The SIP number is strh plus tel; getUWCData also puts stch in front of it.
		data.setSipPhoneNo(sipdata.getStrh() + sipdata.getTel());
		data.setSysAccount(params.get("accesscode"));
		try {
			data.setServiceKey(Integer.valueOf(params.get("servicekey")));
		} catch (NumberFormatException e) {
			LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
		}
		try {
			data.setSkillno(Integer.valueOf(params.get("skillno")));
		} catch (NumberFormatException e) {
			LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
		}
		if (params.containsKey("mediatype")) {
			try {
				data.setMediaType(Integer.valueOf(params.get("mediatype")));
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("queuetype")){
			try {
				data.setQueueType(Integer.valueOf(params.get("queuetype")));
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("priority")){
			try {
				data.setPriority(Integer.valueOf(params.get("priority")));
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("operid")){
			try {
				data.setOperid(Integer.valueOf(params.get("operid")));
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("agtqtimeout")){
			try {
				int timeout = Integer.valueOf(params.get("agtqtimeout"));
				// Queue timeouts are capped at 60, so 90 becomes 60; smaller or negative values
				// pass unchanged.
				data.setAgtqtimeout(timeout > 60 ? 60:timeout);
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("skillqtimeout")){
			try {
				int timeout = Integer.valueOf(params.get("skillqtimeout"));
				data.setSkillqtimeout(timeout > 60 ? 60:timeout);
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "BeginCall set parameters for send", e);
			}
		}
		if(params.containsKey("userdata")){
			data.setUserdata(params.get("userdata"));
		}
		if(params.containsKey("fixuserdata")){
			data.setFixuserdata(params.get("fixuserdata"));
		}
		
		service.setCallParam(requestData, data);
		
		// The same map is reused; the four keys written below are exactly the ones cancelCall
		// checks.
		if (lastCallParam != null) {
			lastCallParam.clear();
		} else {
			lastCallParam = new HashMap<String, String>();
		}
		lastCallParam.put("sysaccount", data.getSysAccount());
		lastCallParam.put("usraccount", data.getUsrAccount());
		lastCallParam.put("servicekey", String.valueOf(data.getServiceKey()));
		lastCallParam.put("begincallflowno", requestData.getFlowno());
		
		// Taken before the network call, so the cancel guard counts from the moment the request is
		// sent.
		beginCallTime = (new Date()).getTime();
		
		map = service.getNetworkResponse();
		
		try {
		
			// Set before parsing so held connected messages are released even if qresult does not
			// parse.
			beginResponse = true;
			int qResult = Integer.valueOf(map.get("qresult"));
			// Any qresult other than 999 counts as failure: call state is reset and the SIP call
			// is hung up through releaseCall. If qresult does not parse, callingOut and
			// lastCallParam are left as they are.
			if (qResult != 999) {
				callingOut = false;
				if (lastCallParam != null) {
					lastCallParam.clear();
				}
				callOutNum = null;
				releaseCall();
			} else {
				beginResultSuc = true;
			}
		} catch (NumberFormatException e) {
			LogClass.getLogInstance().addLog(TAG, "BeginCall reponse qResult", e);
		}
		
		return map;
	}

	/**
	 * Returns -1 without saved begin parameters, -4 when not registered, -5 within 3 s of
	 * beginCall, and otherwise the gateway operresult, or -1 if that does not parse.
	 */
	public int cancelCall() {
		
		LogClass.getLogInstance().addLog(TAG, "Call start cancelCall to magw");

		
		if (lastCallParam == null || !lastCallParam.containsKey("sysaccount") 
				|| !lastCallParam.containsKey("usraccount") 
				|| !lastCallParam.containsKey("servicekey")
				|| !lastCallParam.containsKey("begincallflowno")) {

			LogClass.getLogInstance().addLog(TAG, "Parameters has not accesscode or servicekey or skillno");
			return -1;
		}
		
		if (uwcStatus != 1) {
			
			LogClass.getLogInstance().addLog(TAG, "Uwc has not register for cancelCall");
			return -4;
		}
		
	
		//判断取消呼叫与BeginCall之间的时间间隔，不足3秒返回-5
		Date d = new Date();
		// Example: beginCall at 10000 ms and cancel at 12500 ms gives a diff of 2500, so -5 is
		// returned and nothing is sent.
		long diff = d.getTime() - beginCallTime;
		if ( diff < 3000) {
			return -5;
		}
		
		EndCallWebService service = new EndCallWebService(magwUrl);

		CallRequestData requestData = new CallRequestData();
		EndCallRequestData data = new EndCallRequestData();
		
		requestData.setClientid("magw");
		requestData.setPassword("MAGW_PASSWORD");
		requestData.setService("EndCallEx");
		
		data.setSysAccount(lastCallParam.get("sysaccount"));
		data.setUsrAccount(lastCallParam.get("usraccount"));
		// Operation type 1 is sent for every cancel.
		data.setOpertype(1);
		data.setBegincallflowno(lastCallParam.get("begincallflowno"));
		try {
			data.setServiceKey(Integer.valueOf(lastCallParam.get("servicekey")));
		} catch (NumberFormatException e) {
			LogClass.getLogInstance().addLog(TAG, "CancelCall set parameters for send", e);
		}

		service.setCallParam(requestData, data);
		
		Map<String, String> map = service.getNetworkResponse();
		
		int result = -1;
		try {
			result = Integer.valueOf(map.get("operresult"));
		
			// On operresult 0 the SIP call is reset and the saved parameters are cleared, so a
			// second cancel returns -1.
			if (result == 0) {
				
				LogClass.getLogInstance().addLog(TAG, "Sipphone reset call");
				SipPhoneDriver.resetCall();
				if (lastCallParam != null) {
					lastCallParam.clear();
				}
			}
		} catch (NumberFormatException e) {
			LogClass.getLogInstance().addLog(TAG, "BeginCall reponse qResult", e);
		}

		return result;
	}

	
	/**
	 * Clears only the app-facing listeners; SipJar listeners are removed by unregist.
	 */
	public int dispose() {
		
		com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().dispose();
		
		return 0;
	}
	
	public int addListener(OnMessageListener listener) {
		
		com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().addListener(listener);
		
		return 0;
	}
	
	/**
	 * Opens the camera only to read its parameters and releases it in finally; returns null if
	 * opening or querying throws.
	 */
	public List<Camera.Size> getCameraSupportPictureSizes(int cameraId) {
		
		List<Camera.Size> sizes = null;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(cameraId);
			sizes = mCamera.getParameters().getSupportedPictureSizes();
		} catch (Exception e) {
			LogClass.getLogInstance().addLog(TAG, "camera support picture sizes", e);
		} finally {
			if (mCamera != null) {
				mCamera.release();
			}
		}
		
		return sizes;
	}
	
	/**
	 * Same open, query and release pattern, but for preview sizes.
	 */
	public List<Camera.Size> getCameraSupportPreviewSizes(int cameraId) {

		List<Camera.Size> sizes = null;
		Camera mCamera = null;
		try {
			mCamera = Camera.open(cameraId);
			sizes = mCamera.getParameters().getSupportedPreviewSizes();
		} catch (Exception e) {
			LogClass.getLogInstance().addLog(TAG, "camera support preview sizes", e);
		} finally {
			if (mCamera != null) {
				mCamera.release();
			}
		}
		
		return sizes;
	}
	
	/**
	 * phonenum joins stch, strh and tel; before a successful regist these fields may be null.
	 */
	public HashMap<String, String> getUWCData() {
		
		
		LogClass.getLogInstance().addLog(TAG, "get UWCData tel:" + sipdata.getStch()+sipdata.getStrh()+sipdata.getTel());
		
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("phonenum", sipdata.getStch()+sipdata.getStrh()+sipdata.getTel());
		data.put("vcid", sipdata.getVcid());
		data.put("uid", sipdata.getUid());
		data.put("snapshotpath", sipdata.getSnapshotpath());
		data.put("localpath", localPath);
		
		return data;
	}
	
	/**
	 * Null frames are skipped; 0 is returned in every case.
	 */
	public int putFrameToEncoder(byte[] bytes, int sourceType) {
		
		if (bytes != null) {

			VideoRenderer.putFrameToEncoder(bytes);
		}

		return 0;
	}

	/**
	 * Returns 0 at once when already registered. Otherwise -1 for a missing URL or a server result
	 * other than 0, -2 when SIP init returns -7, and any other init code as is. Every non-zero
	 * result is rolled back through unregist.
	 */
	public int regist(Map<String, String> params) {
		
		LogClass.getLogInstance().addLog(TAG, "Call start regist to was");
		
		int registResult;
		
		if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
			
			LogClass.getLogInstance().addLog(TAG, "Parameters has not was url");
			return -1;
		}
		
		if ( uwcStatus == 1) {
			
			LogClass.getLogInstance().addLog(TAG, "Uwc has registed, direct return");
			registResult = 0;
		} else {
			
			// Status drops to 0 for the whole attempt, so calls made meanwhile get -4.
			uwcStatus = 0;
			
			sipdata.setUid(params.get("uid"));
			sipdata.setVcid(params.get("vcid"));

			String localIP = PhoneParam.getLocalIpAddress(mContext);
			String mac = PhoneParam.getTerminalNo(mContext);
			LogClass.getLogInstance().addLog(TAG, String.format("localIP url:%s, mac:%s", localIP, mac));
			
			RegisterPhoneToWAS service = new RegisterPhoneToWAS(wasUrl, sipdata, mac);
			registResult = service.getNetworkResponse();
			
			if (registResult == 0) {
				
				int result = -1;
				try {
					// The result string is filled into sipdata by the service; if it does not
					// parse it stays -1 and counts as failure.
					result = Integer.valueOf(sipdata.getResult());
				} catch (NumberFormatException e) {
					LogClass.getLogInstance().addLog(TAG, "Register translate result to integer", e);
				}
				if (result == 0) { // 注册成功
					
					// The listener goes in before initSipPhone, so events raised during init are
					// already caught.
					addPhoneMessage();
					
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("sipserver", sipdata.getSipservers());
					map.put("sipaccount", sipdata.getStrh() + sipdata.getTel());
					map.put("localipaddr", localIP);
					map.put("servertype", 3);
					map.put("nautoanswer", 0);
					map.put("codec", "CODER_PCMA_64K,CODER_PCMU_64K,CODER_H264");
					
					LogClass.getLogInstance().addLog(TAG, String.format("Tring to init Sipphone with parameters:%s", map));
					// The SIP account is strh plus tel, the same number beginCall sends as the
					// phone number.
					int initResult = SipPhoneDriver.initSipPhone(map);
					if (initResult == 0) {
						uwcStatus = 1;
						registResult = 0;
					} else if (initResult == -7) {
						registResult = -2;
					} else {
						LogClass.getLogInstance().addLog(TAG, "Tring to init Sipphone with parameters failed");
						registResult = initResult;
					}
				} else {
					LogClass.getLogInstance().addLog(TAG, "Register to was failed");
					registResult = -1;
				}
			} else {
				LogClass.getLogInstance().addLog(TAG, "Register to was failed");
			}
			
			// The rollback also uninitialises the SIP phone and removes the SipJar listeners.
			if (registResult != 0 ) {
				unregist();
			}
		}
		
		return registResult;
	}

	public int rejectCall() {
		
		LogClass.getLogInstance().addLog(TAG, "Call Sipphone reject call");
		SipPhoneDriver.rejectCall();
		
		return 0;
	}

	/**
	 * callOutNum is cleared first so a late incoming call from that number is not auto-answered.
	 */
	public int releaseCall() {
		
		callOutNum = null; //清空去电号码
		
		LogClass.getLogInstance().addLog(TAG, "Call Sipphone hungup and bye");
		SipPhoneDriver.hungupAndBye();
		
		return 0;
	}
	
	public int removeListener(OnMessageListener listener) {
		
		com.talletia.ngcc.uwc.message.MessageBroadcast.getInstance().removeListener(listener);
		
		return 0;
	}
	
	/**
	 * Returns 0 only when drawTextToBitmap returns a non-null result; an empty name or an
	 * exception gives -1.
	 */
	public int saveInfoToPicture(String filename) {
		
		if (filename == null || "".equalsIgnoreCase(filename)) {
			
			return -1;
		}
		
		String bitmap = null;
		try {
			String time = ImageUtil.getPictureTime(filename);
			String gps = ImageUtil.getPictureGPS(filename);
			bitmap = ImageUtil.drawTextToBitmap(mContext, filename, time, gps);
		} catch (Exception e) {
			LogClass.getLogInstance().addLog(TAG, "draw text to bitmap", e);
		}
		
		if (bitmap != null) {
			return 0;
		} else {
			return -1;
		}
		
	}
	
	public int sendInfoMsg(String msg) {
		
		// Locale.ENGLISH keeps the format independent of the device locale; vcid and agtid come
		// from the last parsed info message.
		String msgToAGT = String.format(Locale.ENGLISH, "VCID=%s;AGTID=%s;INFOMSG=%s", vcid, agtid, msg);
		LogClass.getLogInstance().addLog(TAG, String.format("send to agt msg: %s", msgToAGT));
		
		SipPhoneDriver.sendInfoMsg(msgToAGT);
		
		return 0;
	}
	
	/**
	 * wasUrl is stored before magwurl is checked, so a map without magwurl returns -1 but still
	 * replaces wasUrl.
	 */
	public int setServerURL(HashMap<String, String> params) {
		
		if (!params.containsKey("wasurl")) {
			
			LogClass.getLogInstance().addLog(TAG, "Input parameters has not was url");
			return -1;
		} else {
			
			wasUrl = params.get("wasurl");
		}
		
		if (!params.containsKey("magwurl")) {
			
			LogClass.getLogInstance().addLog(TAG, "Input parameters has not magw url");
			return -1;
		} else {
			
			magwUrl = params.get("magwurl");
		}
		
		return 0;
	}
	
	/**
	 * Returns 0 if at least one of localpath or recordfilename was applied, otherwise -1.
	 */
	public int setUWCData(Map<String, String> params) {
		
		int result = -1;
		if (params.containsKey("localpath")) {
			
			localPath = params.get("localpath");
			
			LogClass.getLogInstance().addLog(TAG, String.format("localPath for save media file :%s", localPath));
			
			SipPhoneDriver.setFilePath(localPath);
			result = 0;
		}
		if (params.containsKey("recordfilename")) {
			
			String recordFileName = params.get("recordfilename");
			LogClass.getLogInstance().addLog(TAG, String.format("record file name :%s", recordFileName));
			SipPhoneDriver.setRecordFile(recordFileName);
			result = 0;
		} 
		
		return result;
	}

	/**
	 * dispose drops every listener on the SipJar broadcaster, not only the one added by
	 * addPhoneMessage.
	 */
	private int removePhoneMessage() {
		
		LogClass.getLogInstance().addLog(TAG, "Remove all SipPhone MessageListner");
		MessageBroadcast.getInstance().dispose();
		return 0;
	}
	
	/**
	 * 720P, VGA and CIF map to codes 5, 6 and 2; any other resolution string sends nothing but
	 * still sets result to 0. An fps that does not parse is logged and leaves result unchanged.
	 */
	public int setVideoParam(HashMap<String, String> params) {
		
		int result = -1;
		if (params.containsKey("resolution")) {
			
			String strRes = params.get("resolution");
			if ("720P".equalsIgnoreCase(strRes)) {
				
				VideoRenderer.nativeSetVideoResolutionParam(5);
			} else if ("VGA".equalsIgnoreCase(strRes)) {
			
				VideoRenderer.nativeSetVideoResolutionParam(6);
			} else if("CIF".equalsIgnoreCase(strRes)) {
				
				VideoRenderer.nativeSetVideoResolutionParam(2);
			}
			result = 0;
		}
		
		if (params.containsKey("fps")) {
			
			String fps = params.get("fps");
			try {
				VideoRenderer.nativeSetVideoFPSParam(Integer.valueOf(fps));
				result = 0;
			} catch (NumberFormatException e) {
				LogClass.getLogInstance().addLog(TAG, "setVideoParam set fps", e);
			}
		}
		
		return result;
	}

	/**
	 * Status goes to 0 before the server call, and the SIP phone is uninitialised and its
	 * listeners removed whatever the server answers; the server result is returned.
	 */
	public int unregist() {
		
		int result = -1;
		
		LogClass.getLogInstance().addLog(TAG, "Call start unregist to was");
		
		if (wasUrl == null || "".equalsIgnoreCase(wasUrl)) {
			
			LogClass.getLogInstance().addLog(TAG, "Parameters has not was url");
			return -1;
		}
		
		uwcStatus = 0;
		
		String mac = PhoneParam.getTerminalNo(mContext);
		UnRegisterPhoneToWAS service = new UnRegisterPhoneToWAS(wasUrl, sipdata, mac);
		result = service.getNetworkResponse();
		
		SipPhoneDriver.unInitSipPhone();
		removePhoneMessage();
		
		return result;
	}
}
