/*
 * Runs the in-call screen. onCreate sizes the local camera preview and the box overlay to the
 * camera frame's aspect ratio, attaches a GL renderer for remote video, and registers one receiver
 * for the call-release, info-message and info-reset broadcasts. Info text is passed to
 * handleCommand, which splits it into commands that drive the camera, the box and arrow overlays,
 * the scrolling text and toasts, and answers most of them through the shared UwcClient. Speaker,
 * microphone and volume helpers act on AudioManager. releaseCall ends the call and finishes, and
 * onDestroy tears down the player, the receiver and the registration. The static inCalling flag is
 * true from onCreate until onDestroy.
 */
package com.talrivel.survey.client.android.tianan.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.player.VideoRenderer;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.model.service.unregister.UnregisterThread;
import com.talletia.ngcc.uwc.UwcClient;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CallingActivity extends Activity {

    /**
     * 通话中标志位
     */
    public static boolean inCalling = false;

    /**
     * 视频区域及其子View
     */
    private FrameLayout videoArea;
    private SurfaceView localSurface;
    private GLSurfaceView remoteSurface;
    private DrawImageView rectView;
    private RotateImageView arrowIcon;
    private AlwaysMarqueeTextView messageText;
    private ImageView speakerButton;
    private ImageView voiceButton;
    ImageView flashButton;
    private ImageView snapshotButton;

    /**
     * 远端视频数据绑定
     */
    private VideoRenderer renderer;
    /**
     * 声音管理
     */
    AudioManager audioManager;
    /**
     * 画框缩放比例
     */
    private float scale;
    /**
     * 呼叫媒体类型:
     */
    private String mediaType;

    /**
     * app实例
     */
    private ChewangwangApp app;
    /**
     * 本地摄像头
     */
    CameraPreview camera = null;
    /**
     * Built at field initialisation with this activity and handed to the camera only in
     * initCamera, so it never sees events from an audio-only call.
     */
    private CameraSetupCallback cameraSetupCallback = new CameraStateListener(this);

    /**
     * SDK
     */
    UwcClient uwcClient;

    /**
     * 接收广播
     */
    private BroadcastReceiver callReceiver = new CallEventReceiver(this);

    /**
     * 拍照结果处理
     */
    Handler handler = new Handler(new UploadResultHandler(this));

    /**
     * 图片文件名称
     *
     * @return
     */
    public static synchronized String generateSnapshotName() {
        // Static and synchronized. A new Random is created on each call, and nextInt(1000000)
        // yields 0 to 999999, so the suffix has one to six digits before padding.
        final Random random = new Random();
        int randomNumber = random.nextInt(1000000);
        Date today = new Date();
        String str = randomNumber + "";
        // Pads the random number to six digits. For example, 4271 has length 4, so "00" is
        // prepended to give "004271". Length 6 matches no case and is left as is.
        switch (str.length()) {
            case 1:
                str = "00000" + str;
                break;
            case 2:
                str = "0000" + str;
                break;
            case 3:
                str = "000" + str;
                break;
            case 4:
                str = "00" + str;
                break;
            case 5:
                str = "0" + str;
                break;
        }
        // The pattern has no year and gives 13 digits. Two names made in the same millisecond
        // differ only by the random suffix.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmssSSS", Locale.getDefault());
        return String.format(Locale.ENGLISH, "snapshot%s%s.jpg", format.format(today), str);
    }

    /**
     * 处理信道发来的消息 调用uwcmanager
     */
    final void handleCommand(String messageInfo) {
        // The message is a "|"-separated list of "name:args" commands, with args split by commas;
        // "zoom:3|arrow:90" runs zoom and then arrow. A command with missing or too few arguments
        // returns from the whole method, so the commands after it are dropped. A number that fails
        // to parse only skips that command's reply, and the loop goes on.
        String[] infoArray = messageInfo.split("\\|");
        for (int i = 0; i < infoArray.length; i++) {
            String info = infoArray[i];
            // Splitting on every colon keeps only the text before a second colon. For example,
            // "textdisplay:a:b" shows just "a".
            String[] array = info.split(":");
            switch (array[0]) {
                case "screenshot":// 截屏
                    ChewangwangApp.appendTrail("接收info信息：拍照");
                    if (array.length < 2) {
                        return;
                    }
                    // Expects "screenshotId,channelId,fileName". Fields after the third are
                    // ignored.
                    String[] params = array[1].split(",");
                    if (params.length >= 3) {
                        String picName = params[2];
                        String screenShotId = params[0];
                        String channelId = params[1];
                        // The file is written under the "localpath" entry of the client's data
                        // map, joined as localPath/picName.
                        String localPath = uwcClient.getUWCData().get("localpath");
                        String photoPath = String.format(Locale.ENGLISH, "%s/%s",
                                localPath, picName);
                        // Both paths are resolved canonically first, so a picName whose ".."
                        // segments lead out of localPath ends the handling with no picture and no
                        // reply.
                        if (!isInsideFolder(String.format(Locale.ENGLISH, "%s/", localPath), photoPath)) {
                            return;
                        }
                        if (camera != null) {
                            // This branch sends no reply itself. The screenshot and channel ids go
                            // to UploadStartListener with the capture. With no camera (audio
                            // call), nothing happens.
                            camera.takePicture(photoPath, new UploadStartListener(this, screenShotId, channelId));
                        }
                    } else {
                        return;
                    }
                    break;
                case "textdisplay":// 文字提示
                    ChewangwangApp.appendTrail("接收info信息：文字");
                    // With no argument, text stays null and is passed to setShowText as null. A
                    // reply is sent either way.
                    String text = null;
                    if (array.length > 1) {
                        text = array[1];
                    }
                    messageText.setShowText(text);
                    uwcClient.sendInfoMsg("textdisplay:success");
                    break;
                case "rectdisplay":// 方框
                    ChewangwangApp.appendTrail("接收info信息：画方块");
                    if (array.length >= 2) {
                        String[] rectParams = array[1].split(",");
                        if (rectParams.length >= 4) {
                            try {
                                // Any non-integer field throws NumberFormatException. It is caught
                                // below, so no reply is sent and the loop moves to the next
                                // command.
                                int rectX = Integer.valueOf(rectParams[0]);
                                int rectY = Integer.valueOf(rectParams[1]);
                                int width = Integer.valueOf(rectParams[2]);
                                int height = Integer.valueOf(rectParams[3]);
                                // Camera index 1 draws the box mirrored so it lines up with the
                                // flipped preview; an audio call has no camera and no mirror.
                                if (camera != null && camera.getCameraIndex() == 1) {
                                    // The values are in camera-frame pixels. scale, set in
                                    // onCreate, maps them to the preview's on-screen size.
                                    rectView.showRect(rectX, rectY, width, height, scale, true);
                                } else {
                                    rectView.showRect(rectX, rectY, width, height, scale);
                                }
                                uwcClient.sendInfoMsg("rectdisplay:success");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                    break;
                case "camera":// 切换摄像头
                    ChewangwangApp.appendTrail("接收info信息：切换摄像头");
                    if (array.length >= 2) {
                        String camType = array[1];
                        // Any value other than front or back, or an audio call without a camera,
                        // leaves the camera unchanged but still replies success.
                        if (camera != null && "front".equalsIgnoreCase(camType)) {
                            camera.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        } else if (camera != null && "back".equalsIgnoreCase(camType)) {
                            camera.switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
                        }
                        uwcClient.sendInfoMsg("camera:success");
                    } else {
                        return;
                    }
                    break;
                case "zoom":// 焦距
                    ChewangwangApp.appendTrail("接收info信息：焦距");
                    if (array.length >= 2) {
                        int zoom = 0;
                        String zoomStr = array[1];
                        try {
                            // The success reply is sent even when there is no camera, as long as
                            // the number parses.
                            zoom = Integer.valueOf(zoomStr);
                            if (null != camera) {
                                camera.setZoom(zoom);
                            }
                            uwcClient.sendInfoMsg("zoom:success");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                    break;
                case "flash":// 闪光灯
                    ChewangwangApp.appendTrail("接收info信息：闪光灯");
                    if (array.length >= 2) {
                        String operate = array[1];
                        // After the request, the icon follows camera.isFlashOn() rather than the
                        // request, so a device that cannot light the flash keeps the off icon. A
                        // value other than on or off changes nothing but still replies success.
                        if ("on".equalsIgnoreCase(operate)) {// 开启闪光灯
                            if (camera != null) {
                                camera.setFlashEnabled(true);
                                if (camera.isFlashOn()) {
                                    flashButton.setImageResource(R.drawable.id_calling_flashlight_on);
                                } else {
                                    flashButton.setImageResource(R.drawable.id_calling_flashlight_off);
                                }
                            }
                        } else if ("off".equalsIgnoreCase(operate)) {// 关闭闪光灯
                            if (camera != null) {
                                camera.setFlashEnabled(false);
                                if (camera.isFlashOn()) {
                                    flashButton.setImageResource(R.drawable.id_calling_flashlight_on);
                                } else {
                                    flashButton.setImageResource(R.drawable.id_calling_flashlight_off);
                                }
                            }
                        }
                        uwcClient.sendInfoMsg("flash:success");
                    } else {
                        return;
                    }
                    break;
                case "arrow":// 箭头
                    ChewangwangApp.appendTrail("接收info信息：箭头");
                    if (array.length >= 2) {
                        String degree = array[1];
                        try {
                            int value = Integer.valueOf(degree);
                            // setDegree normalises the angle and restarts the view's ten-second
                            // timer. The arrow image is set only after that.
                            arrowIcon.setDegree(value);
                            arrowIcon.setImageResource(R.drawable.icon_arrow);
                            uwcClient.sendInfoMsg("arrow:success");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        return;
                    }
                    break;
                case "appdata":// 打印
                    ChewangwangApp.appendTrail("接收info信息：提示消息");
                    if (array.length >= 2) {
                        String msgInfo = array[1];
                        // Shows the text as a short toast and echoes it back to the far end under
                        // the same command name.
                        Toast.makeText(this, msgInfo, Toast.LENGTH_SHORT).show();
                        uwcClient.sendInfoMsg("appdata:" + msgInfo);
                    } else {
                        return;
                    }
                    break;
                default:
                    ChewangwangApp.appendTrail("接收info信息：未知动作");
                    // Unknown names are logged, and the loop continues with the next command.
                    CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity", "Unkown cmd name");
                    break;
            }
        }
    }

    /**
     * 判断文件路径是否位于指定目录内
     */
    private static boolean isInsideFolder(String folder, String path) {
        // Appending the separator makes the check match whole folder names. A base of /data/a does
        // not accept /data/ab/x, but does accept /data/a/x. If resolving either path fails, it
        // returns false.
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 初始化相机
     */
    private void initCamera() {
        ChewangwangApp.appendTrail("初始化摄像头");
        // The camera is created at most once. An unset resolution type (-1) is opened as type 12,
        // and the camera always starts on the back lens.
        if (camera == null) {
            SettingsPreferences sp = SettingsPreferences.getInstance(this);
            ChewangwangApp.appendTrail("传入摄像头清晰度类型"
                    + (sp.getResolutionType() == -1 ? 12 : sp.getResolutionType()));
            camera = new CameraPreview(this, localSurface,
                    sp.getResolutionType() != -1 ? sp.getResolutionType() : 12);
            camera.switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
            camera.setCallback(cameraSetupCallback);
        }
    }

    /**
     * view 处理
     */
    private void resetView() {
    }

    /**
     * 关闭扬声器
     */
    final void turnOffSpeaker() {
        if (audioManager != null) {
            // The button's selected state changes only when the speaker state actually changes. A
            // null audioManager (before onCreate assigns it) makes this a no-op.
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(false);
                if (speakerButton != null)
                    speakerButton.setSelected(false);
            }
        }
    }

    /**
     * 开启扬声器
     */
    final void turnOnSpeaker() {
        if (audioManager != null) {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
                if (speakerButton != null)
                    speakerButton.setSelected(true);
            }
        }
    }

    /**
     * 关闭麦克风
     */
    final void muteMicrophone() {
        if (audioManager != null) {
            // For voiceButton, selected means muted, the opposite sense from speakerButton.
            if (!audioManager.isMicrophoneMute()) {
                audioManager.setMicrophoneMute(true);
                if (voiceButton != null)
                    voiceButton.setSelected(true);
            }
        }
    }

    /**
     * 开启麦克风
     */
    final void unmuteMicrophone() {
        if (audioManager != null) {
            if (audioManager.isMicrophoneMute()) {
                audioManager.setMicrophoneMute(false);
                if (voiceButton != null)
                    voiceButton.setSelected(false);
            }
        }
    }

    /**
     * 调高音量
     */
    private void volumeUp() {
        if (audioManager != null) {
            // Adjusts the voice-call stream by one step and shows the system volume UI.
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 调低音量
     */
    private void volumeDown() {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * 注册广播接收器：释放通话
     */
    private void registerCallReceiver() {
        // All three actions go to the same receiver. onDestroy must unregister it once, through
        // unregisterCallReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talletia.ngcc.sipphone.release.call");
        intentFilter.addAction("com.talletia.ngcc.sipphone.info.message");
        intentFilter.addAction("com.talletia.ngcc.sipphone.info.reset");
        registerReceiver(callReceiver, intentFilter);
    }

    /**
     * 注销广播接收器：释放通话
     */
    private void unregisterCallReceiver() {
        unregisterReceiver(callReceiver);
    }

    /**
     * 初始化摄像头及闪光灯图标
     */
    private void initFlashState() {
        // Relies on initCamera leaving camera non-null, so it is called only on the video path.
        initCamera();
        if (camera.isFlashOn()) {
            flashButton.setImageResource(R.drawable.id_calling_flashlight_on);
        } else {
            flashButton.setImageResource(R.drawable.id_calling_flashlight_off);
        }
    }

    /**
     * 重置viewState
     */
    private void resetViewState() {

        resetView();

    }

    /**
     * 释放通话
     */
    final void releaseCall() {

        CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity", "release current calling");
        Log.e("calling", "releaseCall...");
        // The order is: the client releases the call, the app-local release broadcast goes out,
        // then finish, which leads to onDestroy.
        uwcClient.releaseCall();
        // 通知结束通话广播接收器
        Intent intent = new Intent("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ChewangwangApp.appendTrail("视频界面接通");
        super.onCreate(savedInstanceState);
        // Set before any other setup, so code that checks the flag during onCreate already sees a
        // call in progress.
        inCalling = true;

        // The title feature must be requested before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        app = ChewangwangApp.getInstance();
        uwcClient = UwcClientFactory.getUwcClient(getApplicationContext());

        setContentView(R.layout.layout_fragment_calling);
        // Broadcasts registered without a handler are delivered on the main thread, so
        // handleCommand cannot run before the view lookups below finish.
        registerCallReceiver();

        videoArea = (FrameLayout) findViewById(R.id.id_calling_video_area);
        localSurface = (SurfaceView) findViewById(R.id.id_calling_local_surface_camera);
        // Keeps the local preview drawn above the remote GL surface, which shares the same frame.
        localSurface.setZOrderMediaOverlay(true);
        remoteSurface = (GLSurfaceView) findViewById(R.id.id_calling_remote_surface_camera);
        // The OpenGL ES 2 context must be chosen before setRenderer. Continuous mode redraws every
        // frame without requestRender.
        remoteSurface.setEGLContextClientVersion(2);
        renderer = new VideoRenderer(this);
        remoteSurface.setRenderer(renderer);
        remoteSurface.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        rectView = (DrawImageView) findViewById(R.id.id_calling_surface_rect);
        arrowIcon = (RotateImageView) findViewById(R.id.id_calling_arrow_icon);
        messageText = (AlwaysMarqueeTextView) findViewById(R.id.id_calling_message_text);
        speakerButton = (ImageView) findViewById(R.id.id_calling_speech_mode);
        voiceButton = (ImageView) findViewById(R.id.id_calling_voice);
        flashButton = (ImageView) findViewById(R.id.id_calling_flashlight);
        snapshotButton = (ImageView) findViewById(R.id.id_calling_local_snapshot);

        speakerButton.setOnClickListener(new SpeakerToggleListener(this));
        voiceButton.setOnClickListener(new MicToggleListener(this));
        flashButton.setOnClickListener(new FlashToggleListener(this));
        snapshotButton.setOnClickListener(new PhotoButtonListener(this));
        // Hidden until the media type is known further down. Only video calls show it again.
        videoArea.setVisibility(View.GONE);

        // 调整本地videoSurface比例 显示完整视图
        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        int screenWidth = outPoint.x;
        int screenHeight = outPoint.y;
        // the longer edge
        int cameraWidth = CameraPreview.hdWidth, cameraHeight = CameraPreview.hdHeight;
        // Maps the resolution type to the frame size. -1 (never set) is type 12, as initCamera
        // opens the camera at type 12 then; any other unknown value keeps the HD default.
        int resolutionType = SettingsPreferences.getInstance(CallingActivity.this).getResolutionType();
        switch (resolutionType) {
            case 11:
                cameraWidth = CameraPreview.cifWidth;
                cameraHeight = CameraPreview.cifHeight;
                break;
            case -1:
            case 12:
                cameraWidth = CameraPreview.vgaWidth;
                cameraHeight = CameraPreview.vgaHeight;
                break;
            case 13:
                cameraWidth = CameraPreview.hdWidth;
                cameraHeight = CameraPreview.hdHeight;
                break;
        }
        FrameLayout.LayoutParams localparams = (FrameLayout.LayoutParams) localSurface.getLayoutParams();
        int marginleft = 0, marginright = 0, margintop = 0, marginbottom = 0;
        // Compares the screen and frame aspect ratios by cross-multiplying, without division. For
        // example, with a 1920x1080 screen and a 640x480 frame, 921600 > 691200. The preview
        // becomes 1440x1080, scale is 2.25, and there are 240-pixel side margins.
        if (screenWidth * cameraHeight > screenHeight * cameraWidth) { // the surface view
            // is wide
            localparams.width = screenHeight * cameraWidth / cameraHeight;
            localparams.height = screenHeight;
            scale = screenHeight * 1f / cameraHeight;
            marginleft = (screenWidth - localparams.width) / 2;
            marginright = marginleft;
            margintop = 0;
            marginbottom = margintop;
        } else { // the surface view is long
            localparams.width = screenWidth;
            // A screen narrower than the frame fits the width and centres the preview vertically
            // with equal top and bottom margins.
            localparams.height = screenWidth * cameraHeight / cameraWidth;
            scale = screenWidth * 1f / cameraWidth;
            marginleft = 0;
            marginright = marginleft;
            margintop = (screenHeight - localparams.height) / 2;
            marginbottom = margintop;
        }
        localparams.leftMargin = marginleft;
        localparams.rightMargin = marginright;
        localparams.topMargin = margintop;
        localparams.bottomMargin = marginbottom;
        localSurface.setLayoutParams(localparams);
        // The overlay gets exactly the preview's size and margins, so scaled box coordinates land
        // on the matching preview pixels.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rectView.getLayoutParams();
        params.width = localparams.width;
        params.height = localparams.height;
        params.leftMargin = marginleft;
        params.rightMargin = marginright;
        params.topMargin = margintop;
        params.bottomMargin = marginbottom;
        rectView.setLayoutParams(params);
        findViewById(R.id.id_calling_hangup_img).setOnClickListener(new HangUpClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            mediaType = intent.getStringExtra("mediatype");
        }
        CrashLogger.getInstance()
                .writeLogWithTag("FragmentCallingActivity", String.format("Calling onCreate, Current calling media type %s", mediaType));
        // Only "2" opens the camera. Any other or missing media type leaves camera null, which the
        // null checks in handleCommand rely on.
        if ("2".equals(mediaType)) {
            videoArea.setVisibility(View.VISIBLE);
            initFlashState();
        } else {
            videoArea.setVisibility(View.GONE);
            resetViewState();
        }

        // Assigned after initFlashState and resetViewState, so the audio helpers do nothing if
        // called before this point.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // When the app is locating, the activity finishes at once without unmuting, and onDestroy
        // still runs its teardown.
        if (app.locating) {
            finish();
        } else {
            unmuteMicrophone();
        }
    }

    @Override
    protected void onDestroy() {
        // The teardown switches the speaker off, destroys the native player, unregisters the
        // receiver, queues an UnregisterThread on the app executor, and clears inCalling.
        super.onDestroy();
        ChewangwangApp.appendTrail("视频界面关闭");
        Log.e("CallingActivity", "destory1");
        CrashLogger.getInstance().writeLogWithTag("FragmentCallingActivity", "Calling onDestroy");
        turnOffSpeaker();
        resetViewState();
        VideoRenderer.nativeDestroyPlayer();
        ChewangwangApp.appendTrail("关闭player:nativeDestroyPlayer()");
        unregisterCallReceiver();
        ChewangwangApp.getInstance().getExecutor().execute(new UnregisterThread(this));
        inCalling = false;
        Log.e("CallingActivity", "destory2");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back ends the call instead of just closing the screen. The volume keys adjust the call
        // stream and are consumed. Every other key gets default handling.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            releaseCall();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            volumeUp();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeDown();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

}
