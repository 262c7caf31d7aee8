/*
 * Callback through which MessageBroadcast delivers each SIP Message to app code.
 */
package com.talletia.ngcc.uwc.message;

import com.talletia.sipphone.android.message.Message;

public interface OnMessageListener {

	void onMessage(Message message);
}
