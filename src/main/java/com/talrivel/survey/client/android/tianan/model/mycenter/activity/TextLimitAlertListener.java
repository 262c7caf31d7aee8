/*
 * Receives text truncated at a field's length limit, writes it back into the edit field and shows
 * a toast saying the limit was reached.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.widget.EditText;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.util.TruncateListener;

class TextLimitAlertListener implements TruncateListener
{
	final TeceasyModifyInfoActivity activity;
	final EditText input;
	
	TextLimitAlertListener(TeceasyModifyInfoActivity activity, EditText input)
	{
		this.activity = activity;
		this.input = input;
	}
	
	@Override
	public void onTruncated(String result)
	{
		// setTextKeepState keeps the cursor position in the truncated text.
		input.setTextKeepState(result);
		ToastUtils.showToast(activity.getApplicationContext(), "长度达到上限");
	}
}
