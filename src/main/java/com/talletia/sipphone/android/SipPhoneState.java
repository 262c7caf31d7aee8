package com.talletia.sipphone.android;

/**
 * Java-side call state of the SIP phone.
 */
public enum SipPhoneState {
	/**
	 * ordinal() follows this order, 0 to 3, so reordering the constants changes it.
	 */
	NOT_READY, IDLE, RING, CALL
}
