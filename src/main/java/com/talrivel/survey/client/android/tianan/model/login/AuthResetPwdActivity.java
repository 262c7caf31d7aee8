/*
 * Lets a signed-in user set a new password of at least five characters by sending an
 * "ez08.auth.ver2.setinfo" request. The response goes to ResetPwdHandler, and a progress dialog
 * tied to that request's number is shown meanwhile. onCreate hands off to onNewIntent, which
 * chooses the layout (a "layout" extra or the default) and wires the views. The session and
 * account data are cleared when leaving by back press, the back image or destruction, so one exit
 * can trigger clearSession more than once.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ez08.support.net.EzNet;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.c.android.tianan.util.ActivityViewUtils;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;

public class AuthResetPwdActivity extends CheWWBaseActivity implements View.OnClickListener {
    private EditText pwdEdit;
    private Intent intent;
    static String TAG = "AuthResetPwdActivity";
    /**
     * Passed to EzNet as the request's code, so the handler can tell this request's replies apart.
     */
    private final int requestCode = 1000;
    ProgressDialog progressDialog;
    public static Boolean logEnabled = true;
    TextView rightButton;
    private Handler responseHandler = new ResetPwdHandler(this);


    /**
     * The argument is the request number EzNet returned, handed to the dismiss listener. The
     * dialog is cancelable, so the user can dismiss it early.
     */
    private void showProgress(int requestCode) {
        this.progressDialog = ProgressDialog.show(this, "", "", false, true);
        this.progressDialog.setOnDismissListener(new ResetPwdDismissListener(this, requestCode));
    }

    private void initViews() {
        pwdEdit = (EditText) findViewById(R.id.etPwd);
        rightButton = (TextView) findViewById(R.id.btnRight);
        // intent must already be set by onNewIntent before this runs.
        String temp = intent.getStringExtra("title");
        // With a title extra, only the title bar is set. Without one, the default title is also
        // written to page_name, and only then is img_back wired to this listener.
        if (temp != null) {
            TitleBarHelper.setupTitleBar(this, "", temp);
        } else {
            TitleBarHelper.setupTitleBar(this, "", "重置密码");
            ((TextView) findViewById(R.id.page_name)).setText("重置密码");
            ((ImageView) findViewById(R.id.img_back)).setOnClickListener(this);
        }
        ActivityViewUtils.setClickListener(this, R.id.btnRight, this);
        pwdEdit.addTextChangedListener(new ResetPwdTextWatcher(this));
    }

    final void showSuccessDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("密码设置成功");
        dialog.setPositiveButton("继续", new ResetPwdDialogClickListener(this));
        dialog.create().show();
    }

    /**
     * Clears both the session object and the stored account data.
     */
    final void clearSession() {
        UserSession.clear();
        AccountCleaner.clean();
    }

    public void onBackPressed() {
        super.onBackPressed();
        clearSession();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                clearSession();
                finish();
                break;
            case R.id.btnRight:
                String pwd = ActivityViewUtils.getEditText(this, R.id.etPwd);
                // Passwords of five or more characters are sent; e.g. "abcd" (4) gets the
                // too-short toast.
                if (pwd.length() >= 5) {
                    Intent requestIntent = new Intent("ez08.auth.ver2.setinfo");
                    requestIntent.putExtra("pwd", pwd);
                    showProgress(EzNet.Request(requestIntent, responseHandler, requestCode, 2, 0L));
                } else {
                    Toast.makeText(this, "密码太短了", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs through onNewIntent, so first launch and later intents take the same path.
        onNewIntent(getIntent());
    }

    protected void onDestroy() {
        super.onDestroy();
        clearSession();
    }

    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Reads getIntent() rather than the newIntent parameter.
        intent = getIntent();
        int intExtra = this.intent.getIntExtra("layout", 0);
        // A missing or 0 "layout" extra selects the default reset layout.
        if (intExtra == 0) {
            intExtra = R.layout.auth_reset_pwd_activity_layout;
        }
        setContentView(intExtra);
        initViews();
    }

    protected void onResume() {
        super.onResume();
    }

}
