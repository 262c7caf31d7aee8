/*
 * Long-running, unbound service. onCreate registers a UserPhoneMessageListener on the UwcClient
 * from UwcClientFactory, and onDestroy calls dispose on the client it gets there. A Handler backed
 * by OptionTimeoutHandler is created with the service.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;

public class UserPhoneService extends Service {

    Handler handler = new Handler(new OptionTimeoutHandler(this));

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is used only through start
        // requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChewangwangApp.appendTrail("serviceCreate");

        // 注册处理回调函数
        UwcClient uwcClient = UwcClientFactory.getUwcClient(getApplicationContext());
        // Registered once per service instance. A recreated service registers a new listener.
        uwcClient.addListener(new UserPhoneMessageListener(this));
    }

    @Override
    public void onDestroy() {
        UwcClient uwcClient = UwcClientFactory.getUwcClient(getApplicationContext());
        // dispose is called before super.onDestroy, so the client shuts down while the service is
        // still alive.
        uwcClient.dispose();
        ChewangwangApp.appendTrail("serviceDestroy and call dispose()");
        CrashLogger.getInstance().writeLogWithTag("CaseOrderDistribute", "UserPhoneService onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to restart the service after it is killed, in which case
        // onStartCommand may get a null intent.
        return START_STICKY;
    }

}
