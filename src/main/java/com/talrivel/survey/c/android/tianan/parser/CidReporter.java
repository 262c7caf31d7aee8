package com.talrivel.survey.c.android.tianan.parser;

/**
 * Reports the push client id for a user: registers it as the user's device
 * (registerUser.action, see RegistParser).
 */
public class CidReporter {

	/** Returns the raw server reply. */
	public String report(String phoneNo, String cid, String phoneType) {
		// A new parser is made per call, so no state carries over between reports.
		return new RegistParser().requestRegist(phoneNo, cid, phoneType);
	}
}
