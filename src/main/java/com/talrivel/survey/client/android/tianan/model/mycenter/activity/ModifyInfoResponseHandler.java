/*
 * Handles server replies for the profile-editing screen, switching on the response id to update
 * the activity's text views, head icon and saved preferences. A reply with errcode -1 and the
 * re-login message first broadcasts com.cheww.finish and opens AuthLoginActivity, and no field is
 * touched. Ids 1005 and 1010 also pass the reply to broadcastUserInfo. Connection loss and
 * timeouts only show a toast.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.NetResponseHandler2;
import com.ez08.support.util.EzValue;
import com.talrivel.survey.c.android.tianan.entity.KeyValuePair;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.client.android.tianan.userauth.PreferenceUtil;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.c.android.tianan.util.ExtraValueReader;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class ModifyInfoResponseHandler extends NetResponseHandler2
{
	final TeceasyModifyInfoActivity activity;
	
	ModifyInfoResponseHandler(TeceasyModifyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void netConnectLost(int responseId)
	{
		ToastUtils.showToast(activity.getApplicationContext(), "网络连接失败");
	}
	
	@Override
	public void receive(int responseId, boolean result, Intent message)
	{
		int errCode = message.getIntExtra("errcode", 0);
		String errMsg = message.getStringExtra("msg");
		// Both conditions must hold; an errcode of -1 with any other message falls through to the
		// normal switch.
		if (errCode == -1 && TextUtils.equals(errMsg, "请重新登录"))
		{
			Intent i = new Intent();
			i.setAction("com.cheww.finish");
			activity.sendBroadcast(i);
			Intent j = new Intent(activity, AuthLoginActivity.class);
			activity.startActivity(j);
		} else
		{
			switch (responseId)
			{
			case 1005:
				{
					String imageId = message.getStringExtra("imageid");
					// A reply without an image id changes nothing: no icon load, no headImageId
					// update and no broadcast.
					if (imageId != null && imageId.length() > 0)
					{
						ImageLoader.getInstance().displayImage(ServerConfig.imageBaseUrl + imageId + "_tiny", activity.headIcon, activity.displayOptions);
						activity.headImageId = imageId;
						activity.broadcastUserInfo(message);
					}
				}
				break;
			case 1010:
				if (message != null)
				{
					String str = message.getStringExtra("realname");
					// The field shows the realname echoed in the reply, not the text typed into
					// the dialog.
					activity.realNameText.setText(str);
					ToastUtils.showToast(activity.getApplicationContext(), "设置成功");
					activity.broadcastUserInfo(message);
				}
				break;
			case 1006:
				// This reply carries no field to display, so only the result flag decides whether
				// success is shown.
				if (result)
				{
					ToastUtils.showToast(activity.getApplicationContext(), "设置成功");
				}
				break;
			case 1001:
				if (message != null)
				{
					String str = message.getStringExtra("email");
					activity.emailText.setText(str);
					// Email, title and company replies are also saved through PreferenceUtil;
					// title is stored under the key post, and realname is not saved.
					PreferenceUtil.save("email", str);
					ToastUtils.showToast(activity.getApplicationContext(), "设置成功");
				}
				break;
			case 1002:
				if (message != null)
				{
					String str = message.getStringExtra("title");
					activity.postText.setText(str);
					PreferenceUtil.save("post", str);
					ToastUtils.showToast(activity.getApplicationContext(), "设置成功");
				}
				break;
			case 1000:
				if (message != null)
				{
					String company = message.getStringExtra("company");
					activity.companyText.setText(company);
					PreferenceUtil.save("company", company);
					ToastUtils.showToast(activity.getApplicationContext(), "设置成功");
				}
				break;

			case 1007:
				if (message != null)
				{
					// In this full-profile reply each missing string becomes an empty string
					// before display, so no field keeps text from earlier.
					activity.nickName = message.getStringExtra("name");
					if (activity.nickName == null)
					{
						activity.nickName = "";
					}

					int updateName = message.getIntExtra("isupdatename", -1);
					// 个人资料
					// 公司
					String company = message.getStringExtra("company");
					if (company == null)
					{
						company = "";
					}
					activity.companyText.setText(company);
					// 邮箱
					String email = message.getStringExtra("email");
					if (email == null)
					{
						email = "";
					}
					activity.emailText.setText(email);
					// 职位
					String title = message.getStringExtra("title");
					if (title == null)
					{
						title = "";
					}
					activity.postText.setText(title);
					// 联系方式
					String mobile = message.getStringExtra("mobile");
					if (mobile == null)
					{
						mobile = "";
					}
					activity.mobileText.setText(mobile);

					// 姓名
					String realName = message.getStringExtra("realname");
					if (realName == null)
					{
						realName = "";
					}
					activity.realNameText.setText(realName);
					String headImageId = message.getStringExtra("imageid");
					if (headImageId != null && headImageId.length() > 0)
					{
						ImageLoader.getInstance().displayImage(ServerConfig.imageBaseUrl + headImageId + "_tiny", activity.headIcon, activity.displayOptions);
					}
					// Unlike case 1005, headImageId is set even when the id is null or empty,
					// while the icon view keeps whatever it showed.
					activity.headImageId = headImageId;

				}
				break;

			// 公开资料
			case 1008:
				if (message != null)
				{
					// Public info comes as a nested EzMessage under pubinfo.
					// getStringWithDefault("") turns absent strings into empty text.
					EzValue value = ExtraValueReader.readValue(message, "pubinfo");
					if (value != null)
					{
						EzMessage ezmsg = value.getMessage();
						if (ezmsg != null)
						{// name realname imageid sex company title

							String nick = ezmsg.getKVData("name").getStringWithDefault("");

							String realname = ezmsg.getKVData("realname").getStringWithDefault("");
							String imageID = ezmsg.getKVData("imageid").getStringWithDefault("");
							int sex = ezmsg.getKVData("sex").getInt32();
							String company = ezmsg.getKVData("company").getStringWithDefault("");

							String post = ezmsg.getKVData("title").getStringWithDefault("");
							activity.companyText.setText(company);
							activity.postText.setText(post);
							activity.realNameText.setText(realname);
							// 头像
							if (imageID != null && imageID.length() > 0)
							{
								ImageLoader.getInstance().displayImage(ServerConfig.imageBaseUrl + imageID + "_tiny", activity.headIcon, activity.displayOptions);
							}
							// As in case 1007, headImageId takes the id even when it is empty.
							activity.headImageId = imageID;
						}
					}
				}
				break;

			// 自定义标签
			case 1009:
				if (message != null)
				{
					// The array is parsed into key/value pairs for showLabels. The inner break
					// skips the clearing line, so personLabelText is emptied only when the reply
					// has no list.
					String[] arr = message.getStringArrayExtra("list");
					if (arr != null)
					{
						List<KeyValuePair> pairs = KeyValuePair.parsePairs(arr);
						activity.showLabels(pairs);
						break;
					}
					activity.personLabelText.setText("");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void timeout(int responseId)
	{
		// Timeouts for every request share this one retry toast and leave the fields unchanged.
		ToastUtils.showToast(activity.getApplicationContext(), "超时请重试");
	}
}
