/*
 * Refreshes the settings screen when the modify-user-info broadcast arrives. The name view becomes
 * the broadcast realname with the logged-in account on a second line. The head icon is reloaded
 * from the image server when the broadcast carries an image id.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.nostra13.universalimageloader.core.ImageLoader;

class ModifyInfoReceiver extends BroadcastReceiver
{
	final TeceasySettingActivity activity;
	
	ModifyInfoReceiver(TeceasySettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if ("teceasy.action.modify.user.info".equalsIgnoreCase(intent.getAction()))
		{
			// 广播 头像ID和昵称
			String imageId = null;
			String nickname = null;
			if (intent != null)
			{
				nickname = intent.getStringExtra("realname");
				if (nickname == null)
				{
					// A missing realname still leaves the newline, so only the account text shows
					// on the second line.
					nickname = "";
				}
				activity.userNameText.setText(nickname + "\n" + UserSession.getAccount());
				
				imageId = intent.getStringExtra("imageid");
				if (imageId != null && imageId.length() > 0)
				{
					// The thumbnail URL is imageBaseUrl + id + "_tiny"; an empty or missing id
					// keeps the icon already shown.
					ImageLoader.getInstance().displayImage(ServerConfig.imageBaseUrl + imageId + "_tiny", activity.headIcon, activity.imageOptions);
				}
			}
		}
	}
}
