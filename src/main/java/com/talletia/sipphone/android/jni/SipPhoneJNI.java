/*
 * Bridges Java to a native SIP phone library: static methods declared native are implemented by
 * the libraries the static block loads, and two static methods are entry points for native events.
 * onMessage maps a numeric message id to a MessageType and hands the resulting Message to the
 * MessageBroadcast singleton. onNativeCrashed saves recent logcat output to a file in the logging
 * directory.
 */
package com.talletia.sipphone.android.jni;

import com.talletia.sipphone.android.message.Message;
import com.talletia.sipphone.android.message.MessageBroadcast;
import com.talletia.sipphone.android.message.MessageType;
import com.talletia.sipphone.logging.LoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SipPhoneJNI 
{
	private static final Logger LOG = LoggerFactory.getLogger(SipPhoneJNI.class.getName());

	static {
		LOG.info("Load libsipphone.so");
		try {
			System.loadLibrary("webrtc_aecm");
			System.loadLibrary("webrtc_ns");
			System.loadLibrary("zxlog");
			System.loadLibrary("sipphone");
		} catch (Exception e) {
			LOG.log(Level.SEVERE, "Load libsipphone.so failed", e);
		}

	}
	
    public static native int SIPPhoneInitialize(String localconf);
	public static native int SIPPhoneUnInit();
	public static native int SIPPhoneHungupAndBye();
	public static native int SIPPhoneRejectCall();
	public static native int SIPPhoneSendInfo(String bodyinfo);
	public static native int SIPPhoneAccept();
	public static native int SIPPhoneAcceptNegoType(int negoType);
	public static native int SIPPhoneResetCall();
	public static native int SIPPhoneSetFilePath(String path);
	public static native int SIPPhoneSetRecordFileName(String filename);
	public static native int SIPPhoneInintLog(String path);
	public static native int SIPPhoneUninintLog();
	

	/**
	 * Ids with no matching constant are still broadcast, as UNKNOWN with the original arg: 1007
	 * becomes NOTIFY_INCOMING_CALL, while 9999 logs a warning and goes out as UNKNOWN.
	 */
	public static void onMessage(final int messageID, final String arg) {

		LOG.log(Level.INFO, String.format("Receive JNI message type[%d], arg[%s]", messageID, arg));

		MessageType messageType = MessageType.getMessageByType(messageID);

		if (messageType.equals(MessageType.UNKNOWN)) {
			LOG.log(Level.WARNING, "Unkonwn message type");
		}

		Message message = new Message(messageType, arg);

		MessageBroadcast.getInstance().broadcastMessage(message);

	}

	public static void onNativeCrashed() {
        String path = LoggerFactory.getInitParameter().getPathName();
        // Prints a Java stack trace to standard error without throwing, marking where the crash
        // was reported.
        new RuntimeException("crashed here (native trace should follow after the Java trace)").printStackTrace();
        (new File(path)).mkdirs();
        String logfile = path + "/jnicrash.log";
        // Dump the recent logcat output into the log directory
        try {
            List<String> args = new ArrayList<String>();
            args.add("logcat");
            args.add("-f");
            args.add(logfile);
            args.add("-t");
            args.add("2000");
            args.add("-v");
            args.add("time");
            args.add("-s");
            args.add("*:V");
            // Runs "logcat -f <path>/jnicrash.log -t 2000 -v time -s *:V", which writes the last
            // 2000 lines for every tag at verbose level with timestamps, and does not wait for the
            // process to finish.
            Runtime.getRuntime().exec(args.toArray(new String[args.size()]));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
