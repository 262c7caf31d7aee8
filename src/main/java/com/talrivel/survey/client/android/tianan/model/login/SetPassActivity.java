/*
 * Drives phone verification for both sign-up and password reset, chosen by the "activation" extra.
 * sendCode checks the number and sends a check-mobile request with operate "=" for reset or "+"
 * for sign-up. It then locks the resend button and starts a 60-second countdown run by
 * timerHandler. verifyCode sends the typed code. Both requests go to netHandler with codes 101 and
 * 100, each shown with a progress dialog keyed to its request number. Both actions run only when
 * isNetworkAvailable allows.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ActivityViewUtils;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;

public class SetPassActivity extends CheWWBaseActivity implements View.OnClickListener {
    /**
     * Message what value for countdown ticks; sendCode posts the first one.
     */
    private final int tickWhat = 103;
    /**
     * Remaining countdown time in milliseconds; it is reset to 60000 on each send.
     */
    long countdown = 60 * 1000;
    private final int resendWhat = 1003;
    private Button nextButton;
    private EditText codeEdit;
    private BroadcastReceiver finishReceiver = new SetPassFinishReceiver(this);
    private NetResponseHandler2 netHandler = new SetPassResponseHandler(this);
    private TextView titleText;
    TextView identifyButton;
    private String phone;
    EditText phoneEdit;
    Handler timerHandler = new SetPassCountdownHandler(this);
    boolean isActivation;
    ProgressDialog progressDialog;

    /**
     * Takes the request number from EzNet for the dismiss listener; the dialog is cancelable by
     * the user.
     */
    private void showProgress(int requestCode) {
        this.progressDialog = ProgressDialog.show(this, "", "", false, true);
        this.progressDialog.setOnDismissListener(new SetPassDismissListener(this, requestCode));
    }

    private void initViews() {
        // Tapping the user_info area finishes this screen through FinishClickListener.
        findViewById(R.id.user_info).setOnClickListener(new FinishClickListener(this));
        nextButton = (Button) findViewById(R.id.setpass_next);
        titleText = (TextView) findViewById(R.id.set_pass_title);
        identifyButton = (TextView) findViewById(R.id.identify_click);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        codeEdit = (EditText) findViewById(R.id.identify_code);
        identifyButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    private void sendCode() { // 发送验证码
        // The reset happens before validation, so even an invalid number restarts the countdown
        // value.
        countdown = 60 * 1000;
        phone = ActivityViewUtils.getEditText(this, R.id.phone_num); // 手机号
        if (FileUtils.isMobileNumber(phone)) { // 验证手机号
            Intent intent = new Intent("ez08.auth.ver2.checkmobile.q");
            intent.putExtra("mobile", phone);
            // "=" is sent for reset (activation true) and "+" for sign-up.
            if (isActivation) {
                intent.putExtra("operate", "=");
            } else {
                intent.putExtra("operate", "+");
            }
            showProgress(EzNet.Request(intent, netHandler, 101, 2, 0L));

            // The button stays unclickable until the countdown code enables it again.
            identifyButton.setClickable(false);
            identifyButton.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));
            // The countdown handler posts the following ticks.
            timerHandler.sendMessageDelayed(timerHandler.obtainMessage(tickWhat), 1000);
            // Shows the starting label immediately, e.g. 60000 / 1000 gives "60秒后重发"; later ticks
            // update it.
            int i = (int) (countdown / 1000);
            identifyButton.setText(i + "秒后重发");
        } else { // 手机号不正确
            Toast.makeText(getApplicationContext(), "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private void verifyCode() { // 验证验证码
        String code = ActivityViewUtils.getEditText(this, R.id.identify_code);
        // Request code 100 marks the code check and 101 the send, so netHandler can tell the
        // replies apart.
        if (FileUtils.isNotEmpty(code)) { // 验证码不为空
            Intent intent = new Intent("ez08.auth.ver2.checkvcode");
            intent.putExtra("vcode", code);
            showProgress(EzNet.Request(intent, netHandler, 100, 2, 0L));
        } else {
            ToastUtils.showToast(this, "验证码不能为空");
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.identify_click:
                if (isNetworkAvailable()) {
                    sendCode();
                }
                break;
            case R.id.setpass_next:
                if (isNetworkAvailable()) {
                    verifyCode();
                }
                break;
        }
    }

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpass_layout);
        initViews();
        Intent intent = getIntent();
        // A missing extra counts as sign-up, since the default is false.
        isActivation = intent.getBooleanExtra("activation", false); // 标识是重置密码还是重新注册
        String phoneNumber = intent.getStringExtra("phone");
        // A phone passed from the login screen is prefilled; null or empty leaves the field blank.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneEdit.setText(phoneNumber);
        }
        if (isActivation) {
            titleText.setText("找回密码");
            nextButton.setText("提交");
        } else {
            titleText.setText("注册");
            nextButton.setText("验证并登录");
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cheww.all.finish");
        // Registered here and removed in onDestroy, so the finish broadcast closes this screen
        // too.
        registerReceiver(finishReceiver, filter);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }
}
