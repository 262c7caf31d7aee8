/*
 * Flips the torch of the activity's camera and sets the flash button icon to match.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.view.View;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

class FlashToggleListener implements View.OnClickListener {
	
	final CallingActivity activity;
	
	FlashToggleListener(CallingActivity callingActivity){
		this.activity = callingActivity;
	}

	@Override
	public void onClick(View view) {
		
		// An audio call has no camera, so there is no flash to flip.
		if (this.activity.camera == null) {
			return;
		}
		// 同步闪光灯状态到UI
		boolean flashOnFirst = this.activity.camera.isFlashOn();
		this.activity.camera.setFlashEnabled(!flashOnFirst);

		// The state is read again after the change, so the icon shows what the camera actually
		// did; without flash support setFlashEnabled returns 1 and the icon stays off.
		boolean flashOnLater = this.activity.camera.isFlashOn();
		ChewangwangApp.appendTrail("手动切换闪光灯");
		if (flashOnLater) {
			this.activity.flashButton
					.setImageResource(R.drawable.id_calling_flashlight_on);
		} else {
			// 灭灯
			this.activity.flashButton
					.setImageResource(R.drawable.id_calling_flashlight_off);
		}
	}

}
