/*
 * Returns a new SipPhone on every getInstance call, never a shared instance.
 */
package com.talletia.sipphone.android;

public class SipPhoneFactory implements ISipPhoneFactory {

	public SipPhoneFactory() {
	}

	@Override
	public ISipPhone getInstance() {
		return new SipPhone();
	}
}
