/*
 * Shows its stored text as a toast when run, so the message can be posted to a Handler as a
 * Runnable. It uses the application context.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import com.talrivel.survey.c.android.tianan.util.ToastUtils;

class ToastRunnable implements Runnable
{
	final TeceasyModifyInfoActivity activity;
	final String text;
	
	ToastRunnable(TeceasyModifyInfoActivity activity, String text)
	{
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run()
	{
		ToastUtils.showToast(activity.getApplicationContext(),
				text);
	}
}
