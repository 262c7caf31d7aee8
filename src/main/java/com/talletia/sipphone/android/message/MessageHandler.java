/*
 * Callback that receives every SIP Message from the sipphone MessageBroadcast.
 */
package com.talletia.sipphone.android.message;

public interface MessageHandler {

	void onMessage(Message message);
}
