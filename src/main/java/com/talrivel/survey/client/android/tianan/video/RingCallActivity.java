/*
 * Shows an incoming call. onCreate reads the caller from the "dstobj" extra, takes a wake lock
 * that turns the screen on, registers a receiver for the call-release broadcast, and starts
 * looping vibration and the default ringtone. The answer and hang-up buttons go through the
 * UwcClient from UwcClientFactory, stop ring and vibration, and finish. onDestroy stops them again
 * and releases the wake lock and the receiver, so both stop methods must tolerate being called
 * twice. The back key is consumed without any action.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;
import com.talletia.ngcc.uwc.util.DateTimeUtil;

import java.util.HashMap;
import java.util.Map;

public class RingCallActivity extends Activity implements View.OnClickListener {

    private MediaPlayer ringPlayer = null;
    private PowerManager.WakeLock wakeLock;

    /**
     * 来电号码
     */
    private String dstObj;
    private TextView phoneText;

    /**
     * 震动器
     */
    private Vibrator vibrator;
    private final int vibrateOnMillis = 1000;
    private final int vibrateOffMillis = 1000;
    /**
     * Android reads a vibration pattern as alternating off and on times, starting with off. This
     * waits one second, vibrates one second, and with repeat index 0 loops until cancel.
     */
    private final long[] vibratePattern = {vibrateOnMillis, vibrateOffMillis};

    /**
     * 广播接收器
     */
    private BroadcastReceiver callReceiver = new EndCallReceiver(this);

    /**
     * 界面布局样式
     */
    private void initViews() {
        Intent intent = getIntent();
        dstObj = intent.getStringExtra("dstobj");
        phoneText = (TextView) findViewById(R.id.ring_call_phone);
        phoneText.setText(dstObj);
        findViewById(R.id.arecalls_callback_answer).setOnClickListener(this);
        findViewById(R.id.arecalls_callback_hangup).setOnClickListener(this);
    }

    /**
     * 开始来电铃声
     */
    private void startRing() {
        // The player is built and prepared only once and loops on the ring stream. A failed setup
        // is logged, and the start below then throws and is logged as well.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        if (ringPlayer == null) {
            ringPlayer = new MediaPlayer();
            try {
                ringPlayer.setDataSource(this, notification);
                ringPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                ringPlayer.setLooping(true);
                ringPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.getInstance().logException("Ring", e);
            }
        }
        try {
            ringPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.getInstance().logException("Ring", e);
        }
    }

    /**
     * 停止来电铃声
     */
    final void stopRing() {
        // Stops, releases and clears the player. Once ringPlayer is null, later calls (such as
        // from onDestroy after a button press) do nothing.
        if (ringPlayer != null) {
            try {
                ringPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                CrashLogger.getInstance().logException("Ring", e);
            }
            ringPlayer.release();
            ringPlayer = null;
        }
    }

    /**
     * 启动震动
     */
    private void startVibrate() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Repeat index 0 restarts the pattern from its first element, so vibration runs until
        // stopVibrate cancels it.
        vibrator.vibrate(vibratePattern, 0);
    }

    /**
     * 停止震动
     */
    final void stopVibrate() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * 保持常亮 ，并亮屏
     */
    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Brightens the screen, turns it on at acquire, and keeps it lit briefly after release.
        // Because the lock is not reference counted, one release drops it however many times it
        // was acquired.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.ON_AFTER_RELEASE, "incommingcall");
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire();
    }

    /**
     * 释放wakeLock
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
        wakeLock = null;
    }

    /**
     * 注册广播接收器：释放通话(连接断开)
     */
    private void registerCallReceiver() {
        // Only the release action is listened for. Info messages are handled by the in-call screen
        // instead.
        IntentFilter intentFilter = new IntentFilter("com.talletia.ngcc.sipphone.release.call");
        registerReceiver(callReceiver, intentFilter);
    }

    /**
     * 注销广播接收器：释放通话
     */
    private void unregisterCallReceiver() {
        unregisterReceiver(callReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arecalls_callback_answer:
                SettingsPreferences s = SettingsPreferences.getInstance(this);
                // With recording enabled, a timestamped .mp4 name is placed in the client data
                // before answerCall, so the data is set before the call is answered.
                if (s.isRecordMediaType()) {
                    Map<String, String> uwcData = new HashMap<String, String>();
                    uwcData.put("recordfilename", DateTimeUtil.getCurrentTime("yyyyMMddHHmmssSSS") + ".mp4");
                    UwcClient uwcClient = UwcClientFactory.getUwcClient(getApplicationContext());
                    uwcClient.setUWCData(uwcData);
                }
                UwcClient uwcClient = UwcClientFactory.getUwcClient(getApplicationContext());
                uwcClient.answerCall();
                this.stopRing();
                this.stopVibrate();
                finish();
                break;
            case R.id.arecalls_callback_hangup:
                UwcClient uwcClient2 = UwcClientFactory.getUwcClient(getApplicationContext());
                // Rejects the call, then silences it and closes the screen, as the answer path
                // does.
                uwcClient2.rejectCall();
                this.stopRing();
                this.stopVibrate();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChewangwangApp.getInstance();

        setContentView(R.layout.ring_activity_layout);
        initViews();
        acquireWakeLock();
        registerCallReceiver();
        startVibrate();
        startRing();
    }

    @Override
    protected void onDestroy() {
        stopRing();
        stopVibrate();
        releaseWakeLock();
        unregisterCallReceiver();

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Returning true for back consumes the key, so the call screen is not closed by it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 来电界面屏蔽返回键
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
