package com.talletia.sipphone.android.jni;

/**
 * Stand-in for the native SIP library: libsipphone.so (stubs/native) forwards each native
 * method of {@link SipPhoneJNI} here.
 */
public class SipPhoneStub {
    public static int SIPPhoneInitialize(String localconf) { return 0; }
    public static int SIPPhoneUnInit() { return 0; }
    public static int SIPPhoneHungupAndBye() { return 0; }
    public static int SIPPhoneRejectCall() { return 0; }
    public static int SIPPhoneSendInfo(String bodyinfo) { return 0; }
    public static int SIPPhoneAccept() { return 0; }
    public static int SIPPhoneAcceptNegoType(int negoType) { return 0; }
    public static int SIPPhoneResetCall() { return 0; }
    public static int SIPPhoneSetFilePath(String path) { return 0; }
    public static int SIPPhoneSetRecordFileName(String filename) { return 0; }
    public static int SIPPhoneInintLog(String path) { return 0; }
    public static int SIPPhoneUninintLog() { return 0; }
}
