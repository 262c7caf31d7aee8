/*
 * Receives the shortened text when an edit field's input is cut to its length limit. It writes
 * that text back into the field and shows a toast saying the limit was reached.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.widget.EditText;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.util.TruncateListener;

class NameLimitAlertListener implements TruncateListener
{
	final  TeceasyModifyInfoActivity activity;
	final EditText input;
	
	NameLimitAlertListener(TeceasyModifyInfoActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onTruncated(String result)
	{
		// setTextKeepState keeps the cursor position in the replaced, shorter text.
		input.setTextKeepState(result);
		ToastUtils.showToast(activity.getApplicationContext(), "长度达到上限");
	}
}
