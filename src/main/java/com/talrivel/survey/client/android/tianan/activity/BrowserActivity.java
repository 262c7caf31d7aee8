/*
 * Shows a web page in a WebView. onCreate inflates the layout, wires the back and more controls,
 * configures the WebView and loads the url extra, and onNewIntent reloads from each later intent.
 * The more control toggles a drop-down popup whose open-in-browser item hands the current url to
 * an external VIEW intent when it starts with http.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

public class BrowserActivity extends TecBaseActivity
    implements View.OnClickListener
{

    private ImageView backButton;
    /**
     * Set on each load from the intent's url extra and read by the open-in-browser item.
     */
    private String currentUrl;
    private TextView moreText;
    private PopupWindow morePopup;
    private String pageTitle;
    ProgressBar progressBar;
    private WebView webView;

    public BrowserActivity()
    {
    }

    private void initViews()
    {
        webView = (WebView)findViewById(R.id.wv);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        moreText = (TextView)findViewById(R.id.txt_more);
        moreText.setOnClickListener(this);
        backButton = (ImageView)findViewById(R.id.img_back);
        // The back image has its own listener class, so onClick here handles only the more control
        // and the popup items.
        backButton.setOnClickListener(new BrowserCloseClickListener(this));
    }

    private void loadIntentPage()
    {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        ((TextView)findViewById(R.id.page_name)).setText("\u9690\u79C1\u534F\u8BAE");
        webView.loadUrl(url);
        currentUrl = url;
        pageTitle = title;
    }

    private void onMoreClick(View view)
    {
        showMoreMenu(view);
    }

    private void showMoreMenu(View view)
    {
        // A tap on more while the popup is showing closes it. Otherwise a fresh popup is built and
        // shown on each tap.
        if(morePopup != null && morePopup.isShowing())
            morePopup.dismiss();
        else
        {
            // A background drawable is set so that outside touches can close the popup.
            morePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_browser_more, null);
            TextView shareText = (TextView)contentView.findViewById(R.id.txt_share);
            TextView openInBrowserText = (TextView)contentView.findViewById(R.id.txt_open_in_browser);
            // Both popup items report to this activity's onClick, which closes the popup after
            // handling them.
            shareText.setOnClickListener(this);
            openInBrowserText.setOnClickListener(this);
            morePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_background));
            morePopup.setOutsideTouchable(true);
            morePopup.setContentView(contentView);
            morePopup.showAsDropDown(view);
        }
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.txt_more:
            onMoreClick(view);
            break;

        case R.id.txt_share:
            // Share only closes the popup.
            morePopup.dismiss();
            break;

        case R.id.txt_open_in_browser:
            // Only urls with an http prefix, which also covers https, are sent to an external
            // browser. The popup is closed either way.
            if(currentUrl != null && currentUrl.startsWith("http"))
            {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(currentUrl));
                startActivity(intent);
            }
            morePopup.dismiss();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_browser);
        initViews();
        // Both clients are set before loadIntentPage, so the first load already goes through them.
        webView.setWebViewClient(new BrowserWebViewClient(this));
        try
        {
            // Wide viewport together with overview mode lays the page out to fit the screen width.
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            // This charset applies only to pages that declare no encoding of their own.
            webView.getSettings().setDefaultTextEncodingName("gb2312");
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setAppCacheEnabled(true);
            // Every load goes to the network even though app cache is enabled.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setSaveFormData(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        catch(Exception exception) { }
        webView.setWebChromeClient(new BrowserWebChromeClient(this));
        loadIntentPage();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy to release its resources once the
        // activity is gone.
        if(webView != null)
            webView.destroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replacing the stored intent lets loadIntentPage load the new url.
        setIntent(intent);
        loadIntentPage();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
