/*
 * Mirrors page-load progress from the web view onto the browser activity's progress bar, and hides
 * the bar once loading reaches 100.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserWebChromeClient extends WebChromeClient{

	final BrowserActivity activity;
	
	BrowserWebChromeClient(BrowserActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onProgressChanged(WebView view, int progress) {
    	activity.progressBar.setProgress(progress);
        // Progress runs from 0 to 100, so the bar is hidden only at full load and is not shown
        // again here.
        if (progress == 100) {
        	activity.progressBar.setVisibility(View.GONE);
        }
    }
}
