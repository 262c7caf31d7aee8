/*
 * Reacts to user-information change messages. Each non-null response is converted to an Intent and
 * logged with its action and cid extra. When UserSession reports no logged-in user, AccountCleaner
 * is notified and the AuthSession data is cleared.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Intent;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.NetResponseHandler;
import com.ez08.tools.EzLog;
import com.ez08.tools.IntentTools;

/**
 * 处理用户信息变更Intent
 */
final class UserInfoHandler extends NetResponseHandler {

	@Override
	public void receive(EzMessage resMsg) {
		if (resMsg != null) {
			Intent intent = IntentTools.messageToIntent(resMsg);
			String action = intent.getAction();
			boolean result = intent.getBooleanExtra("result", false);
			EzLog.i(AccountCleaner.logEnabled, AccountCleaner.logTag, "用户信息发生变化。action:"
					+ action + "  CID:" + intent.getStringExtra("cid"));
			if (!UserSession.isLoggedIn()) {
				AccountCleaner.onUserChanged(intent);
				AuthSession.clear(AccountCleaner.context);
			}
		}
	}

}
