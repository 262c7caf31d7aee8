/*
 * Pressing the dialog button just cancels that dialog, so none of the values shown on screen
 * change.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.DialogInterface;

class ModifyInfoCancelListener implements DialogInterface.OnClickListener
{
	final TeceasyModifyInfoActivity activity;
	
	ModifyInfoCancelListener(TeceasyModifyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// cancel() also triggers any cancel listener set on the dialog before it is dismissed.
		dialog.cancel();
	}
}
