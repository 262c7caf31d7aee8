/*
 * Settings screen: it finds the row views, shows the user's name, account and head image from the
 * launching intent, and sends row clicks on to other pages, cache clearing or logout. onCreate
 * registers a receiver for "teceasy.action.modify.user.info", and onDestroy unregisters it.
 * onNewIntent replaces the stored intent and redraws the user info. Logout clears the session and
 * the stored account, opens the login page, and broadcasts "com.cheww.finish" before finishing.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.client.android.tianan.activity.BrowserActivity;
import com.talrivel.survey.client.android.tianan.activity.TecBaseActivity;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.c.android.tianan.widget.CircleImageView;
import com.talrivel.survey.c.android.tianan.model.mycenter.util.CacheUtils;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 设置页面
 *
 */
public class TeceasySettingActivity extends TecBaseActivity implements View.OnClickListener {

    /** 使用条款跳转按钮 */
    private RelativeLayout userAgreementLayout;

    /** 关于页面跳转按钮 */
    private RelativeLayout aboutLayout;
    /** 隐私协议跳转按钮 */
    private RelativeLayout privacyLayout;

    /** 邀请 */
    private RelativeLayout inviteLayout;

    /** 车辆信息 */
    private RelativeLayout carInfoLayout;

    /** 清除缓存 */
    private RelativeLayout clearCacheLayout;

    /**
     * Used for every head image load: default_head is shown for an empty or failed URI, and the
     * image is cached in memory and on disk.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head)
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /** 跳转到修改个人信息页面 */
    private RelativeLayout personInfoLayout;
    /** 跳转到修改密码界面 */
    private RelativeLayout resetPwdLayout;
    /** 页签设置 */
    private RelativeLayout labelPwdLayout;
    /** 收藏 */
    private RelativeLayout collectLayout;

    /** 登出按钮 */
    private Button logoutButton;

    /** 意见反馈 */
    private RelativeLayout feedbackLayout;

    /** 使用条款（与 userAgreementLayout 指向同一视图） */
    private RelativeLayout termsLayout;
    /**
     * Package-private rather than private, so other classes in this package can update the name
     * and the head image.
     */
    TextView userNameText;
    CircleImageView headIcon;

    /**
     * Created with this page; onCreate registers it and onDestroy unregisters it, so it receives
     * broadcasts only while the page exists.
     */
    private BroadcastReceiver userInfoReceiver = new ModifyInfoReceiver(this);

    /**
     * Reads "name" and "imageid" from the current intent. A missing name shows as "null", with the
     * account on a second line. The image is fetched only for a non-empty id; for an id abc the
     * URL is ServerConfig.baseUrl followed by "abc_tiny".
     */
    private  void showUserInfo() {
        Intent intent = getIntent();
        if (null != intent) {
            String name = intent.getStringExtra("name");
            userNameText.setText(name + "\n" + UserSession.getAccount());
            String imageId = intent.getStringExtra("imageid");
            if (imageId != null && imageId.length() > 0) {
            	ImageLoader.getInstance().displayImage(ServerConfig.baseUrl + imageId + "_tiny", headIcon, imageOptions);
            }
        }
    }

    /**
     * The order matters: views must be found before listeners are set on them and before
     * refreshCacheSize looks up its label.
     */
    private void initViews() {
        findViews();
        setListeners();
        refreshCacheSize();
    }

    /**
     * An exception while measuring the cache is printed and swallowed, and the label keeps its old
     * text; an empty size string also leaves the label unchanged.
     */
    private void refreshCacheSize() {
        try {
            String sizeStr = CacheUtils.getCacheSize(this);
            if (!TextUtils.isEmpty(sizeStr)) {
                TextView label = (TextView) findViewById(R.id.tv_cache_size);
                label.setText(sizeStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        TitleBarHelper.setupTitleBar(this, getResources().getString(R.string.txt_back),"设置");
        aboutLayout = (RelativeLayout) findViewById(R.id.tr_about);
        feedbackLayout = (RelativeLayout) findViewById(R.id.tr_yjfk);
        userAgreementLayout = (RelativeLayout) findViewById(R.id.tr_yhxy);
        personInfoLayout = (RelativeLayout) findViewById(R.id.rl_person_info);
        resetPwdLayout = (RelativeLayout) findViewById(R.id.rl_reset_pwd);
        labelPwdLayout = (RelativeLayout) findViewById(R.id.rl_label_pwd);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_label_collect);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        userNameText = (TextView)findViewById(R.id.txt_user_name);
        headIcon = (CircleImageView)findViewById(R.id.img_head_icon);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        termsLayout = (RelativeLayout) findViewById(R.id.tr_yhxy);
        privacyLayout = (RelativeLayout) findViewById(R.id.tr_ysxy);
        inviteLayout = (RelativeLayout) findViewById(R.id.personal_invite);
        carInfoLayout = (RelativeLayout) findViewById(R.id.personal_car_info);
        clearCacheLayout = (RelativeLayout)findViewById(R.id.rl_clear_cache);
    }

    /**
     * This must run after findViews, because every field used here is assigned there and would
     * otherwise be null.
     */
    private void setListeners() {
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        personInfoLayout.setOnClickListener(this);
        resetPwdLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        labelPwdLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        carInfoLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    /**
     * The session and the account are cleared before the login page starts, so that page opens
     * with no user. The "com.cheww.finish" broadcast is the same one LabelResponseHandler sends
     * when it asks for a new login.
     */
    private void logout() {
        // 清除session
        UserSession.clearSession();
        AccountCleaner.clean();

        // 启动登录页面
        AuthGate.start(this, new Intent(this, AuthLoginActivity.class));

        // 通知关闭
        Intent intent = new Intent();
        intent.setAction("com.cheww.finish");
        sendBroadcast(intent);
        finish();
    }
    /**
     * The clear runs on the calling thread; the size label is then refreshed so it shows the new
     * size before the progress dialog is dismissed.
     */
    private void clearCache(){
        CacheUtils.clearCache(this);
        refreshCacheSize();
        dismissProgress();
    }
    
    @Override
    public void onClick(View view) {
        // Clicks are matched by view id, and an id with no case does nothing.
        switch (view.getId()) {
            case R.id.rl_person_info: {
                Intent intent = new Intent(this, TeceasyModifyInfoActivity.class);
                // The editing page gets the current session cid to know which user to load.
                intent.putExtra("cid",UserSession.getCid());
                startActivity(intent);
                break;
            }
            case R.id.rl_reset_pwd: {
                startActivityOf(AuthModifyPwd.class);
                break;
            }
            // The progress dialog is shown first, and clearCache dismisses it once the work is
            // done.
            case R.id.rl_clear_cache: {
                showProgressDialog();
                clearCache();
            	break;
            }
            case R.id.tr_yjfk: {
                startActivityOf(FeedBackActivity.class);
                break;
            }

            case R.id.tr_about: {
                startActivityOf(AboutCheWWActivity.class);
                break;
            }
            case R.id.tr_ysxy: {
                // The privacy row opens the in-app browser with a title and a fixed page address.
                Intent intent = new Intent(TeceasySettingActivity.this, BrowserActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "http://app.example/privacy.html");
                startActivity(intent);
                break;
            }
            case R.id.btn_logout: {
                // logout finishes this page itself, so nothing after this call uses the page.
                logout();
                break;
            }
        }
    }
    
    /**
     * The layout must be set before initViews, and views must exist before showUserInfo fills
     * them in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initViews();
        showUserInfo();
        // The receiver is registered only after the views are built and filled, and this
        // registration is paired with the unregister call in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("teceasy.action.modify.user.info");
        registerReceiver(userInfoReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // It must match the registration in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(userInfoReceiver);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because showUserInfo reads getIntent(); without it the old
        // name and image would stay on screen.
        setIntent(intent);
        showUserInfo();
    }
    
}
