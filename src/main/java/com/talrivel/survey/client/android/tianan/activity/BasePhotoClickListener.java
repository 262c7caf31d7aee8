/*
 * Routes a dialog item choice to the activity: index 0 takes a photo, index 1 picks one, and any
 * other index does nothing.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.DialogInterface;

class BasePhotoClickListener implements DialogInterface.OnClickListener {
	final BasePhotoActivity activity;
	
	BasePhotoClickListener(BasePhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
        	case 0:
        		activity.takePhoto();
        		break;
        	case 1:
        		activity.pickPhoto();
        		break;
		}
	}

}
