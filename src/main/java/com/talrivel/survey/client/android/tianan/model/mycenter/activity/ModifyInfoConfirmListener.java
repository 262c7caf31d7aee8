/*
 * Checks the text typed into an edit dialog and, if it passes, sends it to the server as a single
 * key/value setting. The call goes through ApiRequests.setConfig with the activity's netHandler
 * and the caller's requestCode.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

class ModifyInfoConfirmListener implements DialogInterface.OnClickListener
{
	final TeceasyModifyInfoActivity activity;
	final EditText input;
	final String key;
	final int requestCode;
	
	ModifyInfoConfirmListener(TeceasyModifyInfoActivity activity, EditText input,
			String key, int requestCode)
	{
		this.activity = activity;
		this.input = input;
		this.key = key;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String content = input.getText().toString();
		// Email only needs to be non-empty and contain an @, so "a@" passes. Realname must pass
		// FileUtils.isValidName. Any other key skips validation.
		if (key.equals("email"))
		{
			if(TextUtils.isEmpty(content) || !content.contains("@"))
			{
				Toast.makeText(activity.getApplicationContext(), "请输入正确的邮箱",
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		else if(key.equals("realname"))
		{
			if (!FileUtils.isValidName(content)) {
				ToastUtils.showToast(activity, "昵称只能由汉字、字母或数字组成");
				return;
			}
		}
		// Empty text is dropped without a message, so a blank field under an unvalidated key sends
		// nothing.
		if (!TextUtils.isEmpty(content)) {
			Intent i = new Intent();
			i.putExtra(key, content);
			ApiRequests.setConfig(activity.netHandler, requestCode, i);
		}
	}
}
