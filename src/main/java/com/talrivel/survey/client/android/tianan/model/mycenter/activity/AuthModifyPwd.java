/*
 * Password change screen: onCreate sets the layout and title bar, creates an AuthHelper bound to
 * this activity, binds the confirm button to a PwdChangeListener and starts a one-shot timer task.
 * Results come back through onUserAuthResult, where only stage 8001 is handled. On success the new
 * password field is cleared, a toast asks the user to log in again, and logoutToLogin clears the
 * session and account, opens the login screen, sends a finish broadcast and closes this screen. On
 * failure the server message, if any, is shown as a toast.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.c.android.tianan.util.ViewUtils;
import com.talrivel.survey.client.android.tianan.activity.AuthBaseActivity;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.client.android.tianan.userauth.AccountCleaner;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.AuthHelper;
import com.talrivel.survey.client.android.tianan.userauth.FieldHelper;
import com.talrivel.survey.client.android.tianan.userauth.UserAuthListener;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

import java.util.Timer;

public class AuthModifyPwd extends AuthBaseActivity implements UserAuthListener {
	AuthHelper authHelper;
	EditText oldPwdField;
	Timer timer;
	
	/**
	 * Created at field initialisation, so the listener already exists when bindConfirmButton runs
	 * inside onCreate.
	 */
	private View.OnClickListener confirmListener = new PwdChangeListener(this);
	
	private void bindConfirmButton() {
		ViewUtils.setClickListener(this, R.id.btnOk, confirmListener);
	}
	
	private void logoutToLogin() {
		// Session and stored account are cleared before the login screen is launched.
		UserSession.clear();
		AccountCleaner.clearAccount();
		AuthGate.launch(this, new Intent(this, AuthLoginActivity.class));
		Intent intent = new Intent();
		// Receivers registered for this action are notified before this screen finishes.
		intent.setAction("com.cheww.finish");
		sendBroadcast(intent);
		finish();
	}
	
	@Override
	public void onUserAuthResult(int stage, Object ret, String message) {
		// ret must be an Intent or null; any other type fails this cast.
		Intent data = (Intent) ret;
		boolean success = false;		
		// Stages other than 8001 fall through without any effect.
		switch (stage) {
			case 8001:
				if(data != null) {
					// When an Intent is present but lacks "result", success is assumed because the
					// default is true; when the Intent is null, success stays false.
					success = data.getBooleanExtra("result", true);
				}
				if (success) {
					FieldHelper.clearField(findViewById(R.id.et_newpwd));
					ViewUtils.showToast(this,"修改密码成功,请重新登录");
					logoutToLogin();
				} else {
					// A failure with a null message ends silently, with no toast.
					if (message != null) {
						ViewUtils.showToast(this, message);
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_modify_pwd_layout);
		TitleBarHelper.setupTitleBar(this, "取消", "修改密码");
		// The helper is created with this activity.
		authHelper = new AuthHelper(this);
		bindConfirmButton();
		oldPwdField = (EditText) findViewById(R.id.et_oldpwd);
		// The task runs once about 300 ms after creation and then cancels the Timer.
		timer = new Timer();
		timer.schedule(new PwdTimerTask(this), 300);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
