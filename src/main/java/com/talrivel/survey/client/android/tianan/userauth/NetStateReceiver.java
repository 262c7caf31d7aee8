/*
 * Broadcast receiver whose onReceive reads the current connection state from NetManager.mState
 * into a local value on each broadcast.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ez08.support.net.NetManager;

/**
 * 处理连接状态广播
 */
final class NetStateReceiver extends BroadcastReceiver {

	/**
	 * 处理广播，读取网络连接状态
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		int result = NetManager.mState;
	}
}
