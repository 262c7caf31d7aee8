/*
 * Keeps navigation inside the web view by loading each requested URL itself and returning true,
 * which marks the request as handled.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TeceasyZXXYWebViewClient extends WebViewClient {

    final TeceasyZXXY activity;

    TeceasyZXXYWebViewClient(TeceasyZXXY activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
