/*
 * Carries an uploaded image id from ImageUploadThread to the activity and calls updateHeadIcon
 * with it on whichever thread runs it.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

class UploadResultRunnable implements Runnable
{
	final ImageUploadThread parent;
	final String value;
	
	UploadResultRunnable(ImageUploadThread parent, String value)
	{
		this.parent = parent;
		this.value = value;
	}
	
	@Override
	public void run()
	{
		parent.activity.updateHeadIcon(value);
	}
}
