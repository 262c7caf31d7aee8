/*
 * Stand-in for the native SIP library (libsipphone.so). Each native method of
 * com.talletia.sipphone.android.jni.SipPhoneJNI is forwarded to the static method of the same
 * name and signature in the Java class com.talletia.sipphone.android.jni.SipPhoneStub
 * (stubs/lib), which does the work.
 */
#include <jni.h>

static jint forward(JNIEnv *env, const char *name, const char *sig, jvalue *args)
{
    jclass cls = (*env)->FindClass(env, "com/talletia/sipphone/android/jni/SipPhoneStub");
    if (cls == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) return -1;
    return (*env)->CallStaticIntMethodA(env, cls, m, args);
}

#define NO_ARG(name) \
    JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_##name(JNIEnv *env, jclass c) \
    { return forward(env, #name, "()I", NULL); }
#define STRING_ARG(name) \
    JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_##name(JNIEnv *env, jclass c, jstring s) \
    { jvalue a[1]; a[0].l = s; return forward(env, #name, "(Ljava/lang/String;)I", a); }
#define INT_ARG(name) \
    JNIEXPORT jint JNICALL Java_com_talletia_sipphone_android_jni_SipPhoneJNI_##name(JNIEnv *env, jclass c, jint i) \
    { jvalue a[1]; a[0].i = i; return forward(env, #name, "(I)I", a); }

STRING_ARG(SIPPhoneInitialize)
NO_ARG(SIPPhoneUnInit)
NO_ARG(SIPPhoneHungupAndBye)
NO_ARG(SIPPhoneRejectCall)
STRING_ARG(SIPPhoneSendInfo)
NO_ARG(SIPPhoneAccept)
INT_ARG(SIPPhoneAcceptNegoType)
NO_ARG(SIPPhoneResetCall)
STRING_ARG(SIPPhoneSetFilePath)
STRING_ARG(SIPPhoneSetRecordFileName)
STRING_ARG(SIPPhoneInintLog)
NO_ARG(SIPPhoneUninintLog)
