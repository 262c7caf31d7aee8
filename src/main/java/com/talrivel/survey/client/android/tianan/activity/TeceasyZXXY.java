/*
 * Shows one of two fixed web pages in a WebView, choosing the page and the title text from the
 * intent's type extra, and reloads when a new intent arrives.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.ui.android.tianan.R;

public class TeceasyZXXY extends TecBaseActivity {

    /**
     * Index 0 is titled with txt_permission and index 1 with txt_ys, matching the title choice in
     * loadPage.
     */
    private final String[] pageUrls = {
            "http://www.policy-site.example/terms.html",
            "http://www.policy-site.example/privacy.html"};

    private WebView webView;
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zcxy);
        webView = (WebView) findViewById(R.id.wv);
        webView.setWebViewClient(new TeceasyZXXYWebViewClient(this));
        loadPage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so loadPage reads its "type" rather than the old one.
        setIntent(intent);
        loadPage();
    }

    private void loadPage() {
        Intent intent = getIntent();
        // Without an intent, pageType keeps its previous value, which is 0 at first.
        if (intent != null) {
            pageType = intent.getIntExtra("type", 0);
        }
        // A type that is too large falls back to the first page, so type 2 with two pages becomes
        // 0.
        if (pageType > (pageUrls.length - 1)) {
            pageType = 0;
        }
        TitleBarHelper.setupTitleBar(this,
                getResources().getString(R.string.txt_back),
                getResources().getString(pageType == 0 ? R.string.txt_permission : R.string.txt_ys));
        String url = pageUrls[pageType];
        webView.loadUrl(url);
    }
}
