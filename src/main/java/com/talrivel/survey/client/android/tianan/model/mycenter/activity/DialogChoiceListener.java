package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.DialogInterface;

/**
 * Item 0 of the head icon choice dialog opens the gallery; any other item opens the camera.
 */
class DialogChoiceListener implements DialogInterface.OnClickListener
{
	final TeceasyModifyInfoActivity activity;
	
	DialogChoiceListener(TeceasyModifyInfoActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (which == 0)
		{
			activity.openGallery();
			
		} else
		{
			activity.openCamera();
		}
	}
}
