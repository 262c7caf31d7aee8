/*
 * Click handler that finishes the browser activity, closing that screen when the view it is set on
 * is tapped.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class BrowserCloseClickListener implements View.OnClickListener {

	final BrowserActivity activity;

	BrowserCloseClickListener(BrowserActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
