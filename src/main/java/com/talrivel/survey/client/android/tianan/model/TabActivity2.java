/*
 * Hosts the bottom-navigation screen and wires its broadcast, push and back-key paths. Radio
 * selections go through NavCheckListener into showTab, which hides every created fragment and
 * shows or creates the chosen one in one transaction, recording the result in currentTab and
 * checkedNavId. onCreate loads the session, registers three broadcast receivers, runs app startup
 * and asks the server for version data; onDestroy unregisters the receivers and the push handler.
 * Push messages reach TabMessageHandler only after a warn broadcast makes WarnReceiver call
 * registerPushHandler.
 */
package com.talrivel.survey.client.android.tianan.model;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetResponseHandler;
import com.talrivel.survey.c.android.tianan.model.service.ServiceLauncher;
import com.talrivel.survey.c.android.tianan.model.service.dialog.ServiceMessageDialog;
import com.talrivel.survey.c.android.tianan.model.service.fragment.CarServiceFragment;
import com.talrivel.survey.c.android.tianan.model.service.model.ReceiveMessageDTO;
import com.talrivel.survey.c.android.tianan.model.version.model.VersionResponse;
import com.talrivel.survey.c.android.tianan.util.AppStartup;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.fragment.MyCenterFrag;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Bottom-tab host screen with two tabs: index 1 is the car service fragment and index 4 is the
 * personal centre. Fragments are created lazily (or taken back from saved state) and then only
 * hidden or shown, never removed.
 */
public class TabActivity2 extends CheWWBaseActivity implements
        View.OnClickListener {
    private BroadcastReceiver selectTabReceiver = new SelectTabReceiver(this);
    /**
     * Set in initNavigation; the receivers and the back-key path change tabs by checking a button
     * on it.
     */
    RadioGroup navGroup;
    public static int selectedTab = 0;

    /**
     * Last index passed to showTab; it starts at -1 so the first call is never skipped by the
     * equality check.
     */
    int currentTab = -1;
    /**
     * onResume re-checks this button. It becomes rbt_nav_5 only once tab 4 has actually been
     * shown, so after a trip to the login screen onResume re-selects rbt_nav_2.
     */
    int checkedNavId = R.id.rbt_nav_2;
    private FragmentManager fragmentManager;
    /**
     * showTab replaces this with a fresh transaction on each call that passes the equality check.
     */
    private FragmentTransaction transaction;

    public static Boolean enabled = true;
    /**
     * Points at this screen from onCreate until onDestroy.
     */
    public static TabActivity2 instance = null;
    private BroadcastReceiver tabFinishReceiver = new FinishReceiver(this);
    private BroadcastReceiver warnReceiver = new WarnReceiver(this);
    /**
     * Unread markers set by TabMessageHandler: index 0 for type 1 pushes, index 1 for type 2.
     */
    public static boolean[] unreadFlags = {false, false};
    private static boolean active = false;
    /**
     * The activity is built on the main thread, so tasks that TabMessageHandler posts here run on
     * the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Subscribed to push messages only in registerPushHandler and unsubscribed in onDestroy.
     */
    NetResponseHandler messageHandler = new TabMessageHandler(this);

    private ServiceMessageDialog newsDialog;

    //车车车服务页面fragment
    private CarServiceFragment carServiceFragment;

    private MyCenterFrag myCenterFragment;

    /**
     * onKeyDown walks this list in order and skips null entries.
     */
    private List<BackKeyHandler> backKeyHandlers = new ArrayList<BackKeyHandler>();

    /**
     * For index 1 or 4, hides every created fragment and shows the requested one, adding it under
     * a tag the first time. Any other index commits an empty transaction. Asking for the tab
     * already shown returns at once.
     */
    void showTab(int index) {

        LogUtils.logError("TabAct", "setTabSelection = " + index);

        if (index == currentTab) return;
        transaction = fragmentManager.beginTransaction();
        switch (index) {
            case 1:
                hideFragments(transaction);
                if (carServiceFragment == null) {
                    carServiceFragment = new CarServiceFragment();
                    // The tag "tab1" is what onCreate looks up to reuse this fragment after the
                    // screen is recreated.
                    transaction.add(R.id.tab_content, carServiceFragment, "tab1");
                }
                transaction.show(carServiceFragment);
                break;
            case 4:
                // Without a session, the login screen opens and nothing is hidden or shown;
                // checkedNavId keeps its old button.
                if (!UserSession.isLoggedIn()) {
                    Intent it = new Intent(this, AuthLoginActivity.class);
                    AuthGate.launch(this, it);

                    break;
                }
                checkedNavId = R.id.rbt_nav_5;
                hideFragments(transaction);
                if (myCenterFragment == null) {
                    myCenterFragment = new MyCenterFrag();

                    // The cid is fixed when the fragment is created; later showings reuse the
                    // fragment and its arguments unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("cid", UserSession.getCid());
                    myCenterFragment.setArguments(bundle);
                    transaction.add(R.id.tab_content, myCenterFragment, "tab4");
                }
                transaction.show(myCenterFragment);

                break;
        }
        // commitAllowingStateLoss lets this run after the state has been saved, as when a
        // broadcast arrives in the background, instead of throwing; such a change can be lost if
        // the screen is later restored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Hides only fragments already created, so the first call, with both fields null, hides
     * nothing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (carServiceFragment != null)
            transaction.hide(carServiceFragment);
        if (myCenterFragment != null)
            transaction.hide(myCenterFragment);

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A warn broadcast is what makes WarnReceiver subscribe the push handler.
     */
    private void registerWarnReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ez08.teceasy.warn");
        registerReceiver(warnReceiver, filter);
    }

    /**
     * Must run after setContentView, because rgp_nav is looked up in the inflated layout.
     */
    private void initNavigation() {
        navGroup = (RadioGroup) findViewById(R.id.rgp_nav);
        navGroup.setOnCheckedChangeListener(new NavCheckListener(this));
    }

    @Override
    protected void onSuccessResponse(Intent intent, BaseResponse response) {
        super.onSuccessResponse(intent, response);
        // Reacts only to the reply to the version request sent at the end of onCreate.
        if (response instanceof VersionResponse) {
            VersionResponse vr = (VersionResponse) response;
            vr.getVerup();
        }
    }

    /**
     * Subscribes messageHandler to "ez08.quana.warn.push" messages through EzNet; WarnReceiver
     * calls this for each warn broadcast.
     */
    public void registerPushHandler() {
        Log.e("s", "ez08.quana.warn.refresh");
        IntentFilter pushFilter = new IntentFilter();
        pushFilter.addAction("ez08.quana.warn.push");
        EzNet.regMessageHandler(messageHandler, pushFilter);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void onCreate(Bundle savedInstanceState) {

        // super.onCreate restores saved fragments, which the tag lookups below expect.
        // requestWindowFeature must come before setContentView, as the platform requires.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_tab2);

        fragmentManager = getSupportFragmentManager();
        // A screen made again from saved state gets its fragments back; they are reused, not added twice.
        carServiceFragment = (CarServiceFragment) fragmentManager.findFragmentByTag("tab1");
        myCenterFragment = (MyCenterFrag) fragmentManager.findFragmentByTag("tab4");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is published as static fields on the app class for other code to read.
        ChewangwangApp.screenWidth = dm.widthPixels;
        ChewangwangApp.screenHeight = dm.heightPixels;
        instance = this;

        // The session must be loaded before the login checks below and in showTab.
        UserSession.loadSession();
        registerWarnReceiver();
        ChewangwangApp.getInstance().addActivity(this);

        initNavigation();

        // This is sent before tabFinishReceiver is registered, so other screens close while this one
        // keeps running.
        Intent intent = new Intent();
        intent.setAction("com.cheww.all.finish");
        sendBroadcast(intent);

        IntentFilter finishFilter = new IntentFilter();
        finishFilter.addAction("com.cheww.finish");
        registerReceiver(tabFinishReceiver, finishFilter);

        //注册广播通知选择tab
        IntentFilter selectTabFilter = new IntentFilter();
        selectTabFilter.addAction("rec.select.tab");
        registerReceiver(selectTabReceiver, selectTabFilter);

        AppStartup.init();
        AppStartup.start();
        // The service starts only when there is a network connection and a logged-in user.
        if (isNetworkAvailable()) {

            if (UserSession.isLoggedIn()) {
                ServiceLauncher.start(UserSession.getUserId(), this);
            }

        }

        // The launch intent is handled like a later one, so a message carried at launch also opens
        // the dialog.
        onNewIntent(getIntent());
        if (isNetworkAvailable()) {
            PackageManager manager;
            PackageInfo info = null;
            manager = this.getPackageManager();
            try {
                info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // If the package lookup failed, info is still null and onCreate ends here without
            // asking for version data.
            if (info == null) return;

            // versionCode is sent as a decimal string; for example, 42 becomes "42".
            String ver = String.valueOf(info.versionCode);

            Intent versionIntent = new Intent("ez08.config.app.ver.q");
            versionIntent.putExtra("ver", ver);
            versionIntent.putExtra("os", "android");
            // The reply comes back through onSuccessResponse.
            sendRequest(versionIntent, VersionResponse.class, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checking a button that is not yet selected routes through NavCheckListener to showTab;
        // if the layout leaves rbt_nav_2 unchecked, this first call is what shows tab 1.
        navGroup.check(checkedNavId);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        Log.e("tabActivity", "destory");


        // All receivers are unregistered before super.onDestroy; only the warn receiver is guarded
        // against an exception from unregisterReceiver.
        if (selectTabReceiver != null)
            unregisterReceiver(selectTabReceiver);

        unregisterReceiver(tabFinishReceiver);
        instance = null;
        ChewangwangApp.getInstance().removeActivity(this);
        try {

            if (warnReceiver != null)
                unregisterReceiver(warnReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 注销消息监听
        EzNet.unregMessageHandler(messageHandler);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is first offered to every registered handler. Each one that returns true is then
        // called once more, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backKeyHandlers != null) {
                List<BackKeyHandler> handlers = new ArrayList<BackKeyHandler>();
                Iterator<BackKeyHandler> it = backKeyHandlers.iterator();
                while (it.hasNext()) {
                    BackKeyHandler t = it.next();
                    if (t == null) continue;
                    if (t.handleBack()) {
                        handlers.add(t);
                    }
                }

                if (handlers.size() > 0) {
                    Iterator<BackKeyHandler> it2 = handlers.iterator();
                    while (it2.hasNext()) {
                        it2.next().handleBack();
                    }

                    return true;
                }
            }
            // If no handler claims the key, back from any tab other than 1 switches to the car
            // service tab instead of passing the key to the superclass.
            if (currentTab != 1) {
                navGroup.check(R.id.rbt_nav_2);

                return false;
            }
        }
        // On tab 1, or for any other key, default handling applies.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only a SendMessageDto under "dataOne" opens the dialog; each such intent builds a new
        // dialog and replaces the stored one.
        if (intent.getSerializableExtra("dataOne") != null && intent.getSerializableExtra("dataOne") instanceof ReceiveMessageDTO.SendMessageDto) {
            ReceiveMessageDTO.SendMessageDto dto = (ReceiveMessageDTO.SendMessageDto) intent.getSerializableExtra("dataOne");
            newsDialog = new ServiceMessageDialog(this);
            newsDialog.setMessage(dto.getNewsMessage());
            newsDialog.show();
        }


    }

}
