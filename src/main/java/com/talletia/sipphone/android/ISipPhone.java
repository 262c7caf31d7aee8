/*
 * Operations a SIP phone exposes: setup and teardown, answering, rejecting, hanging up and
 * resetting calls, log and file paths, INFO messages, negotiation type, and a state query.
 */
package com.talletia.sipphone.android;

import java.util.Map;

public interface ISipPhone {

	void dispose();

	SipPhoneState getState();

	void hungupAndBye();

	int initSipPhone(Map<String, Object> initConfiguration);

	void rejectCall();

	void resetCall();

	void setFilePath(String filePath);

	void setLogPath(String logpath);
	
	void closeLogPath();
	
	void unInitSipPhone();
	
	void setRecordFile(String filename);
	
	void sendInfoMsg(String msg);
	
	void acceptCall();
	
	void setNegoType(int type);
}
