/*
 * Factory abstraction that hands callers an ISipPhone implementation.
 */
package com.talletia.sipphone.android;

public interface ISipPhoneFactory {

	ISipPhone getInstance();
}
