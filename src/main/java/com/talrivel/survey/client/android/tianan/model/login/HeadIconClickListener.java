/*
 * Click handler for preset avatar views: each view's tag holds a drawable resource id, which is
 * shown in headIcon and decoded into headBitmap.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.graphics.BitmapFactory;
import android.view.View;

class HeadIconClickListener implements View.OnClickListener {

	final ChooseHeadIconActivity activity;

	HeadIconClickListener(ChooseHeadIconActivity chooseheadiconactivity) {
		activity = chooseheadiconactivity;
	}

	@Override
	public void onClick(View v) {
		// This choice makes the upload thread save headBitmap to a file instead of using
		// photoFile.
		activity.fromGallery = true;
		activity.headIcon.setImageResource((Integer) v.getTag());
		activity.headBitmap = BitmapFactory.decodeResource(activity.getResources(),
				(Integer) v.getTag());
	}

}
