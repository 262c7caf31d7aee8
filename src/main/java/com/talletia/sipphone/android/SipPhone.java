/*
 * Java side of a native SIP phone: each operation calls SipPhoneJNI functions and logs, rather
 * than throws, any exception they raise. A state field tracks the phone. initSipPhone moves it
 * from NOT_READY to IDLE only when the native stack returns 0, then registers a MessageBroadcast
 * listener that moves it among RING, CALL and IDLE as native messages arrive. dispose and
 * unInitSipPhone shut the native stack down, drop the listener and return to NOT_READY, which
 * initSipPhone requires before it runs again. The state field is written both by these methods and
 * by the listener.
 */
package com.talletia.sipphone.android;

import com.talletia.sipphone.android.jni.SipPhoneJNI;
import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageBroadcast;
import com.talletia.sipphone.android.message.MessageHandler;
import com.talletia.sipphone.logging.LoggerFactory;

import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SipPhone implements ISipPhone {

	final static Logger LOG = LoggerFactory.getLogger(SipPhone.class.getCanonicalName());
	/**
	 * The one listener registered by listen, kept so it can be removed before a new one is added
	 * and at teardown.
	 */
	private MessageHandler msgHandler;
	/**
	 * Stays NOT_READY until a successful init; initSipPhone refuses to run from any other value.
	 */
	SipPhoneState state = SipPhoneState.NOT_READY;

	SipPhone() {
		
	}

	/**
	 * Flattens the map into key=value pairs joined by '|', with keys lower-cased in the English
	 * locale and null values skipped. For example {Port=5060, Server=x, Proxy=null} gives
	 * port=5060|server=x in the map's iteration order; an empty map gives an empty string.
	 */
	private String getInitParamString(Map<String, Object> initParam) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : initParam.entrySet()) {
			String key = entry.getKey();
			Object value= entry.getValue();
			if (value != null) {
				sb.append(key.toLowerCase(Locale.ENGLISH)).append('=').append(value).append('|');
			}
		}
		// Drops the trailing '|' after the last pair; the check avoids deleting from an empty
		// builder when every value was null.
		if (sb.length()>0) {
			sb.deleteCharAt(sb.length()-1);
		}
		return sb.toString();
	}

	/**
	 * Replaces any earlier listener, so repeated inits never leave two handlers updating state.
	 */
	private void listen(){
		MessageBroadcast b = MessageBroadcast.getInstance();
		if (msgHandler != null) {
			b.removeListener(msgHandler);
		}
		msgHandler = b.addListener(new MessageHandler() {
			
			@Override
			public void onMessage(Message msg) {
				LOG.log(Level.INFO, String.format("onMessage type:%d", msg.getType().getType()));
				// Message types not listed leave state unchanged.
				switch(msg.getType()){
				case NOTIFY_INCOMING_CALL:
					state = SipPhoneState.RING;
					break;
				case STOP_MEDIA:
				case NOTIFY_CONNECTERR:
				case NOTIFY_PEER_CANCELED:
				case NOTIFY_PEER_HANGUP:
					state = SipPhoneState.IDLE;
					break;
				case START_MEDIA:
				case NOTIFY_CONNECTED:
					state = SipPhoneState.CALL;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void acceptCall() {
		LOG.log(Level.INFO, "SipPhone.acceptCall()");
		try {
			// An accepted call is a call, so a hang-up before the media starts still sends BYE. It is
			// set before the accept goes out, as a START_MEDIA or NOTIFY_CONNECTED message may come
			// back on the native thread before the call returns.
			state = SipPhoneState.CALL;
			SipPhoneJNI.SIPPhoneAccept();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}

	@Override
	public void closeLogPath() {
		LOG.log(Level.INFO, "SipPhone.closeLogPath");
		try {
			int ret = SipPhoneJNI.SIPPhoneUninintLog();
			if(ret != 0){
				LOG.log(Level.INFO, "SipPhone.closeLogPath failed");
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}
	
	@Override
	public void dispose() {
		LOG.log(Level.INFO, "SipPhone.dispose()");
		try {
			// A ringing call is rejected and an active call ended before the native stack is shut
			// down.
			if (state == SipPhoneState.RING) {
				LOG.log(Level.INFO, "Reject call");
				SipPhoneJNI.SIPPhoneRejectCall();
				state = SipPhoneState.IDLE;
			} else if (state == SipPhoneState.CALL) {
				LOG.log(Level.INFO, "Hungup and bye");
				SipPhoneJNI.SIPPhoneHungupAndBye();
				state = SipPhoneState.IDLE;
			}
			SipPhoneJNI.SIPPhoneUnInit();
			// The listener goes with the native stack, so a late message cannot move state off
			// NOT_READY. NOT_READY is set only if every native call succeeds; when one throws,
			// state keeps its last value and a later initSipPhone is refused.
			MessageBroadcast.getInstance().removeListener(msgHandler);
			state = SipPhoneState.NOT_READY;
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
		
	}

	@Override
	public SipPhoneState getState() {
		return state;
	}

	@Override
	public void hungupAndBye() {
		LOG.log(Level.INFO, "SipPhone.hungupAndBye()");
		try {
			// From IDLE or NOT_READY no native call is made.
			if (state == SipPhoneState.RING) {
				LOG.log(Level.INFO, "Reject call");
				SipPhoneJNI.SIPPhoneRejectCall();
			} else if (state == SipPhoneState.CALL) {
				LOG.log(Level.INFO, "Hungup and bye");
				SipPhoneJNI.SIPPhoneHungupAndBye();
			}
			LOG.log(Level.INFO, "State changed:IDLE");
			// IDLE is set even from IDLE, where no native call was made; NOT_READY stays, so a
			// later initSipPhone is not refused.
			if (state != SipPhoneState.NOT_READY) {
				state = SipPhoneState.IDLE;
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}	
	}

	@Override
	public int initSipPhone(Map<String, Object> initParam) {
		int result = -1;
		// Refuses a second init over a live native stack; the caller must run dispose or
		// unInitSipPhone first.
		if (state != SipPhoneState.NOT_READY) {
			LOG.log(Level.INFO, "Sipphone state is not ready");
			return result;
		}
		String input = getInitParamString(initParam);
		LOG.log(Level.INFO, String.format("Init param String:%s", input));
		LOG.log(Level.INFO, "Start init SipPhone by native method");
		try {
			result = SipPhoneJNI.SIPPhoneInitialize(input);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
			return result;
		}
		// The listener is registered only after a 0 result, so a failed init leaves state at
		// NOT_READY with no handler.
		if (result == 0) {
			LOG.log(Level.INFO, "SipPhone init succeeded");
			state = SipPhoneState.IDLE;
			listen();
		} else {
			LOG.log(Level.WARNING, String.format("SipPhone init failed, cause of result:%d", result));
		}
		return result;
	}

	@Override
	public void rejectCall() {
		LOG.log(Level.INFO, "SipPhone.rejectCall()");
		try {
			SipPhoneJNI.SIPPhoneRejectCall();
			// IDLE is set only after the native reject returns; if it throws, state is unchanged.
			state = SipPhoneState.IDLE;
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}	
		
	}

	@Override
	public void resetCall() {
		LOG.log(Level.INFO, "SipPhone.resetCall()");
		try {
			// Unlike rejectCall and hungupAndBye, the reset does not change state.
			SipPhoneJNI.SIPPhoneResetCall();
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}

	@Override
	public void sendInfoMsg(String msg) {
		LOG.log(Level.INFO, String.format("SipPhone.sendInfoMsg(%s)", msg));
		try {
			SipPhoneJNI.SIPPhoneSendInfo(msg);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}

	@Override
	public void setFilePath(String filePath) {
		LOG.log(Level.INFO, String.format("SipPhone.setFilePath(%s)", filePath));
		try {
			SipPhoneJNI.SIPPhoneSetFilePath(filePath);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}

	@Override
	public void setLogPath(String logpath) {
		LOG.log(Level.INFO, String.format("SipPhone.setLogPath(%s)", logpath));
		try {
			int ret = SipPhoneJNI.SIPPhoneInintLog(logpath);
			// A nonzero native return is only logged, as the method returns nothing.
			if(ret != 0){
				LOG.log(Level.INFO, "SipPhone.setLogPath failed");
			}
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}
	
	@Override
	public void setNegoType(int negoType) {
		LOG.log(Level.INFO, "SipPhone.setNegoType()");
		try {
			SipPhoneJNI.SIPPhoneAcceptNegoType(negoType);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}	
	}

	@Override
	public void setRecordFile(String fileName) {
		LOG.log(Level.INFO, String.format("SipPhone.setRecordFile(%s)", fileName));
		try {
			SipPhoneJNI.SIPPhoneSetRecordFileName(fileName);
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}
	}

	@Override
	public void unInitSipPhone() {
		LOG.log(Level.INFO, "SipPhone.unInitSipPhone()");
		try {
			SipPhoneJNI.SIPPhoneUnInit();
			MessageBroadcast.getInstance().removeListener(msgHandler);
			state = SipPhoneState.NOT_READY;
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Invoke native method failed:", e);
		}	
		
	}
}
