/*
 * Login screen that takes a mobile number and password and sends them as an "ez08.auth.login"
 * message through EzNet. The response is delivered to the handler created in the constructor. The
 * phone field is prefilled from the number saved on the last attempt. Besides logging in, the
 * screen branches to password reset or registration, both through SetPassActivity with different
 * extras. A receiver registered in onCreate and removed in onDestroy listens for the
 * "com.cheww.all.finish" broadcast.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ez08.support.net.EzNet;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.activity.TecBaseActivity;
import com.talrivel.survey.client.android.tianan.model.TabActivity2;
import com.talrivel.survey.c.android.tianan.model.service.ServiceLauncher;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.PreferenceUtil;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.ViewUtils;

@SuppressLint("ResourceAsColor")
public class AuthLoginActivity extends TecBaseActivity implements View.OnClickListener {
    private static String TAG = "AuthLoginActivity";
    private BroadcastReceiver finishReceiver;
    private Handler handler;
    private int retryCount = 0;
    private TextView completeText;
    private Button forgetButton;
    EditText mobileEdit;
    EditText pwdEdit;
    public static Boolean autoLogin = true;
    private Button registButton;

    /**
     * The receiver and the handler are built here with a reference to this activity, so they exist
     * before onCreate registers the receiver or any request uses the handler.
     */
    public AuthLoginActivity() {
        this.finishReceiver = new AuthLoginFinishReceiver(this);
        this.handler = new AuthLoginHandler(this);
    }

    private void initViews() {
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        pwdEdit = (EditText) findViewById(R.id.et_pwd);
        forgetButton = (Button) findViewById(R.id.forget_btn);
        completeText = (TextView) findViewById(R.id.txt_complete);
        registButton = (Button) findViewById(R.id.btn_zhuce);

        this.forgetButton.setOnClickListener(this);
        this.completeText.setOnClickListener(this);
        registButton.setOnClickListener(this);
    }

    /**
     * Opens SetPassActivity in reset mode (activation true, userTend 2) through AuthGate with
     * request code 1, and carries the typed phone number over.
     */
    private void gotoResetPwd() {
        Intent intent = new Intent(this, SetPassActivity.class);
        intent.putExtra("activation", true);
        intent.putExtra("title", "重置密码");
        intent.putExtra("userTend", 2);
        intent.putExtra("phone", mobileEdit.getText().toString());
        AuthGate.startActivityForResult(this, intent, 1);
    }

    /**
     * Opens the main tab screen through AuthGate and finishes, so Back does not return to login.
     */
    final void gotoMain() {
        Intent intent = new Intent(this, TabActivity2.class);
        AuthGate.startActivity(this, intent);
        finish();
    }

    /**
     * Blocks a second login tap while a request is in flight.
     */
    private void disableComplete() {
        this.completeText.setEnabled(false);
    }

    final void enableComplete() {
        this.completeText.setEnabled(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_login_activity_layout);
        initViews();
        // Reads back the number stored under "tec_auth_phone" by onClick; an empty string is used
        // if none was saved.
        mobileEdit.setText(PreferenceUtil.getString("tec_auth_phone", ""));
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.cheww.all.finish");
        // This registration is paired with the unregisterReceiver in onDestroy.
        registerReceiver(this.finishReceiver, filter);
    }

    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.finishReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_complete: // 完成， 登录
                String phone = ViewUtils.getEditText(this, R.id.et_mobile);
                String pass = ViewUtils.getEditText(this, R.id.et_pwd);
                // Null and empty inputs are both rejected before the number format is checked.
                if (phone == null || phone.equalsIgnoreCase("") || pass == null || pass.equalsIgnoreCase("")) {
                    ViewUtils.showToast(this, "请输入电话号码和密码");
                    return;
                }
                if (FileUtils.isMobileNumber(phone)) {
                    // PUBLISH ez08.auth.login
                    Intent intentTest = new Intent("ez08.auth.login");
                    intentTest.putExtra("mobile", phone);
                    intentTest.putExtra("pwd", pass);
                    // The returned request number is -2 when there is no network; otherwise the
                    // reply reaches handler.
                    int requestNo = EzNet.Request(IntentTools.intentToMessage(intentTest), handler, 7003, 2, 0L);
                    // The phone is saved before the outcome is known, so even a failed attempt
                    // prefills the field next time.
                    PreferenceUtil.putString("tec_auth_phone", phone);
                    if (requestNo == -2) {
                        ViewUtils.showToast(this, "没有可用的网络");
                    } else { // 发了请求
                        ServiceLauncher.start(phone, this);
                        disableComplete();
                    }
                    // Runs in both branches, so the progress dialog also appears when the
                    // no-network toast is shown.
                    showProgressDialog();
                } else {
                    ViewUtils.showToast(this, "请输入正确的手机号码");
                }
                break;
            case R.id.forget_btn: // 找回密码
                gotoResetPwd();
                break;
            case R.id.btn_zhuce:
                String mobileEditText = mobileEdit.getText().toString();
                // Register mode: activation false makes SetPassActivity send operate "+" and show
                // the register title.
                Intent intent = new Intent(this, SetPassActivity.class);
                intent.putExtra("title", "注册");
                intent.putExtra("activation", false);
                intent.putExtra("phone", mobileEditText);
                startActivityWithPackage(this, intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume of the login screen, not just the first.
        PreferenceUtil.putBoolean("guid_completed", true);
    }

}
