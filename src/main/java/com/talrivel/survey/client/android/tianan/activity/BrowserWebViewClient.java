package com.talrivel.survey.client.android.tianan.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the WebView and shows the progress bar again for each new page
 * (BrowserWebChromeClient hides it at 100).
 */
class BrowserWebViewClient extends WebViewClient {

    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true marks the load as handled here; the loadUrl above keeps it in this
        // WebView.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // progressBar must already exist before the first page starts.
        activity.progressBar.setVisibility(View.VISIBLE);
    }
}
