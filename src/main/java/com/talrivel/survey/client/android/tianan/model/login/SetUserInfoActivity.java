/*
 * Registration screen that collects nickname, password, optional email and invite code, then
 * submits them through ApiRequests.setAuthInfo. onCreate inflates the layout and runs initViews,
 * which finds the fields and wires the nickname watcher and focus listener. setAgreementLinks then
 * makes two four-character phrases in the agreement text tappable. A submit click validates the
 * fields in order, stopping at the first toast, and sends request 103 to registerHandler.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.activity.TecBaseActivity;
import com.talrivel.survey.client.android.tianan.activity.TeceasyZXXY;
import com.talrivel.survey.c.android.tianan.entity.NameCharacterPool;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.io.UnsupportedEncodingException;

public class SetUserInfoActivity extends TecBaseActivity implements
		View.OnClickListener {

	private EditText passwordEdit;

	private EditText emailEdit;

	EditText nickNameEdit;

	private TextView submitText;

	private TextView agreementText;

	private EditText inviteEdit;

	String nickNameText;

	private final int requestCodePinyin = 100;

	private final int requestCodeUserExists = 102;

	private final int requestCodeRegister = 103;

	private NameCharacterPool userInfo;

	/**
	 * Only read in this class: when true, submitRegistration stops with a toast before sending.
	 */
	boolean userExists;

	boolean canSubmit = true;

	/**
	 * Reply handler built around this activity; the registration request itself goes to
	 * registerHandler.
	 */
	NetResponseHandler2 netHandler = new UserInfoResponseHandler(this);

	private Handler registerHandler = new UserInfoHandler(this);

	// Cuts the string once its weighted length (3-byte UTF-8 chars count 2) exceeds the limit
	String truncateByBytes(String string, int bytes) {
		// For example, with a limit of 3, "ab中" counts a=1, b=2, then 中 (three UTF-8 bytes) brings
		// it to 4 > 3, so "ab" is returned. A string that never passes the limit comes back
		// unchanged.
		int num = 0;
		String temp = "";
		String result = string;
		int length = string.length();
		for (int i = 0; i < length; i++) {
			temp = string.substring(i, i + 1);
			try {
				// Only a three-byte encoding counts 2; one- and two-byte characters count 1.
				num += (temp.getBytes("utf-8").length == 3 ? 2 : 1);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (num > bytes) {
				result = string.substring(0, i);
				break;
			}
		}
		return result;
	}

	/**
	 * Opens TeceasyZXXY, passing type as the "type" extra.
	 */
	void openZxxyPage(int type) {
		Intent intent = new Intent(this, TeceasyZXXY.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void setAgreementLinks() {
		String ss = String.valueOf(agreementText.getText());
		if (ss == null || ss.length() <= 0)
			return;
		// Each span starts where its string resource first appears in the text and covers len = 4
		// characters.
		int firstStart = ss.indexOf(getResources().getString(
				R.string.txt_permission));
		int len = 4;
		SpannableString spannableString = new SpannableString(ss);
		UserInfoFirstLinkSpan first = new UserInfoFirstLinkSpan(this);

		spannableString.setSpan(first, firstStart, firstStart + len,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int secondStart = ss.indexOf(getResources().getString(R.string.txt_ys));
		UserInfoSecondLinkSpan second = new UserInfoSecondLinkSpan(this);
		spannableString.setSpan(second, secondStart, secondStart + len,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreementText.setText(spannableString);
		// Without LinkMovementMethod the spans would be drawn but taps on them would not reach
		// their click handlers.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected void initViews() {
		passwordEdit = (EditText) findViewById(R.id.et_password);
		emailEdit = (EditText) findViewById(R.id.et_email);
		nickNameEdit = (EditText) findViewById(R.id.et_full_name);
		submitText = (TextView) findViewById(R.id.txt_submit);
		agreementText = (TextView) findViewById(R.id.txt_zc);
		inviteEdit = (EditText) findViewById(R.id.et_intite);

		userInfo = new NameCharacterPool();

		bindListeners();

		nickNameEdit
				.addTextChangedListener(new UserInfoTextWatcher(
						SetUserInfoActivity.this));
		nickNameEdit.setOnFocusChangeListener(new UserInfoFocusListener(
				SetUserInfoActivity.this));
	}

	protected void bindListeners() {
		submitText.setOnClickListener(this);
	}

	/**
	 * Validation runs in this order, and the first failure toasts and returns: blank nickname, a
	 * nickname FileUtils rejects, blank password, a password over 16 characters, a bad email, then
	 * userExists.
	 */
	protected void submitRegistration() {
		String nickName = String.valueOf(nickNameEdit.getText());
		if (TextUtils.isEmpty(nickName.trim())) {
			ToastUtils.showToast(SetUserInfoActivity.this, "请输入昵称");
			return;
		}
		if (FileUtils.isChineseLetterOrDigit(nickName) == false) {
			ToastUtils.showToast(SetUserInfoActivity.this, "昵称只能由汉字、字母或数字组成");
			return;
		}

		String pass = String.valueOf(passwordEdit.getText());
		if (TextUtils.isEmpty(pass.trim())) {
			ToastUtils.showToast(SetUserInfoActivity.this, "请输入密码");
			return;
		} else if (pass.length() > 16) {
			ToastUtils.showToast(SetUserInfoActivity.this, "请输入长度不超过16位的密码");
			return;
		}

		String email = String.valueOf(emailEdit.getText());
		// Email is optional: a blank value passes, and a non-blank value only needs an @, so "a@"
		// is accepted.
		if (!TextUtils.isEmpty(email.trim()) && !email.contains("@")) {
			Toast.makeText(getApplicationContext(), "请输入正确的邮箱",
					Toast.LENGTH_LONG).show();
			return;
		}

		if (userExists) {
			ToastUtils.showToast(SetUserInfoActivity.this, "用户名已存在");
			return;
		}

		// A positive return is taken as sent and shows the progress dialog; zero or a negative
		// value toasts a retry message instead.
		if (ApiRequests.setAuthInfo(registerHandler, requestCodeRegister, "",
				pass, null, 1, nickName, email, null, null, null,
				inviteEdit.getText().toString().trim()) > 0) {
			showProgressDialog();
		} else {
			ToastUtils.showToast(SetUserInfoActivity.this, "提交失败，请重试");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK result for request code 1 also closes this screen.
		if (resultCode == RESULT_OK && requestCode == 1) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.txt_submit:
			submitRegistration();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_user_info);

		initViews();
		TitleBarHelper.setupTitleBar(this, getResources().getString(
				R.string.txt_back), "注册");
		// This must come after initViews, which is where agreementText is assigned.
		setAgreementLinks();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.logDebug("SetUserInfoActivity", "destroy");
	}

}
