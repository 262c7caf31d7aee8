/*
 * Shows the details of one case, passed in the launching intent's "carinfo" extra, and lets the
 * user choose how that case is surveyed. onCreate fills the text fields, binds the step indicator
 * and the four service buttons, then calls setTabState with the case status so the progress bar
 * and the button artwork match it. onClick reads the same extra again on every tap and gates each
 * button by case status. A receiver is registered in onCreate and unregistered in onDestroy.
 * sendCallLogRequest posts a request, and a successful reply is also reported to the app.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.dialog.ConfirmCancelDialog;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.c.android.tianan.net.model.MessageResponse;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.c.android.tianan.util.AppStartup;
import com.talrivel.survey.c.android.tianan.util.DoubleClickGuard;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talletia.ngcc.uwc.UwcClientFactory;

import java.util.HashMap;

public class ExploreActivity extends CheWWBaseActivity implements View.OnClickListener {

	private ImageView stateIconOne;
	private ImageView stateIconTwo;
	private ImageView stateIconThree;
	private View stateOneLine;
	private View stateTwoLine;
	private View stateThreeLine;
	private TextView stateIconOneTxt;
	private TextView stateIconTwoTxt;
	private TextView stateIconThreeTxt;

	private ImageView servicePaiZhao;
	private ImageView serviceShiPin;
	private ImageView servicRenGong;
	private ImageView serviceLiPei;

	/**
	 * Built once with a reference to this activity and kept in a field, so onCreate and onDestroy
	 * register and unregister the same instance.
	 */
	private BroadcastReceiver stateReceiver = new ExploreActivityReceiver(this);

	/**
	 * Tab导航状态
	 * 
	 * @param state 案件状态
	 */
	private void setTabState(int state) {

		// Each call first resets all three steps, connecting lines and labels to grey, so the
		// switch only has to light the steps that were reached. Without the reset, a lower status
		// applied after a higher one would leave stale highlights. For example, status 1 lights
		// steps one and two and leaves step three grey.
		stateIconOne
				.setBackgroundResource(R.drawable.service_state_one_default);
		stateIconTwo
				.setBackgroundResource(R.drawable.service_state_two_default);
		stateIconThree
				.setBackgroundResource(R.drawable.service_state_three_default);

		stateOneLine.setBackgroundColor(Color.parseColor("#DFDFDF"));
		stateTwoLine.setBackgroundColor(Color.parseColor("#DFDFDF"));
		stateThreeLine.setBackgroundColor(Color.parseColor("#DFDFDF"));

		stateIconOneTxt.setTextColor(Color.parseColor("#0F0F0F"));
		stateIconTwoTxt.setTextColor(Color.parseColor("#0F0F0F"));
		stateIconThreeTxt.setTextColor(Color.parseColor("#0F0F0F"));

		// Only statuses 0, 1, 2 and 8 are handled, and 2 and 8 render identically. Any other value
		// leaves every step grey and does not touch the service buttons. In each case the pressed
		// artwork marks the buttons that onClick still acts on for that status.
		switch (state) {
		case 0:
			stateIconOne.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneTxt.setTextColor(Color.parseColor("#A50F10"));

			servicePaiZhao.setBackgroundResource(R.drawable.service_pz_pressed);
			serviceShiPin.setBackgroundResource(R.drawable.service_sp_pressed);
			servicRenGong.setBackgroundResource(R.drawable.service_rg_pressed);
			serviceLiPei.setBackgroundResource(R.drawable.service_lp_default);
			
			break;
		case 1:
			stateIconOne.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneTxt.setTextColor(Color.parseColor("#A50F10"));
			
			stateIconTwo.setBackgroundResource(R.drawable.service_state_two_pressed);
			stateTwoLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconTwoTxt.setTextColor(Color.parseColor("#A50F10"));

			servicePaiZhao.setBackgroundResource(R.drawable.service_pz_default);
			serviceShiPin.setBackgroundResource(R.drawable.service_sp_default);
			servicRenGong.setBackgroundResource(R.drawable.service_rg_pressed);
			serviceLiPei.setBackgroundResource(R.drawable.service_lp_default);
			break;
		case 2:
			stateIconOne.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneTxt.setTextColor(Color.parseColor("#A50F10"));
			
			stateIconTwo.setBackgroundResource(R.drawable.service_state_two_pressed);
			stateTwoLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconTwoTxt.setTextColor(Color.parseColor("#A50F10"));

			stateIconThree.setBackgroundResource(R.drawable.service_state_three_pressed);
			stateThreeLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconThreeTxt.setTextColor(Color.parseColor("#A50F10"));

			servicePaiZhao.setBackgroundResource(R.drawable.service_pz_default);
			serviceShiPin.setBackgroundResource(R.drawable.service_sp_default);
			servicRenGong.setBackgroundResource(R.drawable.service_rg_default);
			serviceLiPei.setBackgroundResource(R.drawable.service_lp_pressed);
			break;
		case 8:
			stateIconOne.setBackgroundResource(R.drawable.service_state_one_pressed);
			stateOneLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconOneTxt.setTextColor(Color.parseColor("#A50F10"));

			stateIconTwo.setBackgroundResource(R.drawable.service_state_two_pressed);
			stateTwoLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconTwoTxt.setTextColor(Color.parseColor("#A50F10"));

			stateIconThree.setBackgroundResource(R.drawable.service_state_three_pressed);
			stateThreeLine.setBackgroundColor(Color.parseColor("#C91F22"));
			stateIconThreeTxt.setTextColor(Color.parseColor("#A50F10"));

			servicePaiZhao.setBackgroundResource(R.drawable.service_pz_default);
			serviceShiPin.setBackgroundResource(R.drawable.service_sp_default);
			servicRenGong.setBackgroundResource(R.drawable.service_rg_default);
			serviceLiPei.setBackgroundResource(R.drawable.service_lp_pressed);
			break;

		default:
			break;
		}
	}

	/**
	 * 发送请求
	 */
	final void sendCallLogRequest() {

		// The case number is added only when the "carinfo" extra is present; otherwise the request
		// goes out without it. The phone number comes from the user session and the resource info
		// comes from the app.
		Intent intent = new Intent("ez08.config.app.vcalllog.q");

		RegistInfoEntity dataOne = (RegistInfoEntity) getIntent()
				.getSerializableExtra("carinfo");

		if (dataOne != null) {
			intent.putExtra("caseno", dataOne.getCaseNo());
		}

		intent.putExtra("phoneno", UserSession.getPhoneNo());
		// 代表终端资源信息
		intent.putExtra("resinfo", ChewangwangApp.getResInfo());

		sendRequest(intent, MessageResponse.class, 0);
	}

	@Override
	protected void onFailResponse(Intent response) {
		super.onFailResponse(response);
	}

	@Override
	protected void onSuccessResponse(Intent request, BaseResponse data) {
		// After the base handling, the app-wide success hook runs. Failure runs only the base
		// handling.
		super.onSuccessResponse(request, data);

		ChewangwangApp.onRequestSuccess();
	}

	@Override
	public void onClick(View v) {
		// Read again on each click. The three service branches dereference it without a null
		// check, so this activity must be started with a "carinfo" extra. The back branch does not
		// use it.
		RegistInfoEntity carinfo = (RegistInfoEntity) getIntent()
				.getSerializableExtra("carinfo");

		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.servicePaiZhao:
			// 防双击
			if (!DoubleClickGuard.isFastClick()) {
				// Status 0 opens the photo screen and forwards the extra under the key "dataOne",
				// while the video branch uses "carinfo". Statuses 1, 2 and 8 show a please-wait
				// toast, and any other status does nothing.
				switch (carinfo.getCaseStatus()) {
				case 0:
					Intent intent = new Intent(this, TakePictureForSelectorCarActivity.class);
					intent.putExtra("dataOne", getIntent().getSerializableExtra("carinfo"));
					startActivity(intent);
					break;
				case 1:
				case 2:
				case 8:
					ToastUtils.showToast(this, "已查勘完成,请等待查勘结果");
					break;
				}
			}
			break;
		case R.id.serviceShiPin:
			// 防双击
			if (!DoubleClickGuard.isFastClick()) {
				// Uses the same gating as the photo button: status 0 starts ExploreVideoActivity
				// and forwards the extra under "carinfo".
				switch (carinfo.getCaseStatus()) {
				case 0:
					Intent intent = new Intent(this,
							ExploreVideoActivity.class);
					intent.putExtra("carinfo",
							getIntent().getSerializableExtra("carinfo"));

					startActivity(intent);
					break;
				case 1:
				case 2:
				case 8:
					ToastUtils.showToast(this, "已查勘完成,请等待查勘结果");
					break;
				}
			}
			break;
		case R.id.servicRenGong:
			// 防双击
			if (!DoubleClickGuard.isFastClick()) {
				// A manual survey can be requested only up to status 1. The dialog's right button
				// is given "ACTION_DIALOG_CHANGE_REN_GONG", which is one of the actions in the
				// receiver's filter in onCreate.
				switch (carinfo.getCaseStatus()) {
				case 0:
				case 1:
					ConfirmCancelDialog confirmDialog = new ConfirmCancelDialog(this,"确认转人工查勘？");
					confirmDialog.setRightAction("ACTION_DIALOG_CHANGE_REN_GONG");
					confirmDialog.show();
					break;
				case 2:
				case 8:
					ToastUtils.showToast(this, "已查勘完成,请等待查勘结果");
					break;
				}
			}
			break;
		case R.id.serviceLiPei:
			// 防双击
			if (!DoubleClickGuard.isFastClick()) {
				String caseNo = null;

				// Status 0 and status 1 each show their own prompt. Statuses 2 and 8 start a
				// LossStateThread with the case number as a plain new thread rather than on the
				// app executor.
				switch (carinfo.getCaseStatus()) {
				case 0:
					ToastUtils.showToast(this, "请选择查勘方式");
					break;
				case 1:
					ToastUtils.showToast(this, "请等待查勘结果");
					break;
				case 2:
				case 8:
					caseNo = carinfo.getCaseNo();
					LossStateThread thread = new LossStateThread(this,caseNo);
					thread.start();
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.explore_main_layout);

		findViewById(R.id.img_back).setOnClickListener(this);

		// Without this extra, the first setText below throws, so the same precondition holds as in
		// onClick.
		RegistInfoEntity carinfo = (RegistInfoEntity) getIntent()
				.getSerializableExtra("carinfo");

		((TextView) findViewById(R.id.explore_case_no)).setText(carinfo
				.getCaseNo());
		((TextView) findViewById(R.id.explore_contact)).setText(carinfo
				.getContact());
		((TextView) findViewById(R.id.explore_contact_phone)).setText(carinfo
				.getContactPhone());
		((TextView) findViewById(R.id.explore_damage_date)).setText(carinfo
				.getDamageDate());
		((TextView) findViewById(R.id.explore_damage_place)).setText(carinfo
				.getDamagePlace());
		((TextView) findViewById(R.id.explore_licenceno)).setText(carinfo
				.getLicenseNo());
		((TextView) findViewById(R.id.explore_username)).setText(carinfo
				.getUserName());
		((TextView) findViewById(R.id.explore_survey_palce)).setText(carinfo
				.getSurveyPlace());
		((TextView) findViewById(R.id.explore_delegate_remark))
				.setText(carinfo.getDelegateRemark());

		// All thirteen view fields must be bound before setTabState runs below, because it
		// dereferences them.
		stateIconOne = ((ImageView) findViewById(R.id.stateIconOne));
		stateIconTwo = ((ImageView) findViewById(R.id.stateIconTwo));
		stateIconThree = ((ImageView) findViewById(R.id.stateIconThree));

		stateOneLine = findViewById(R.id.stateOneLine);
		stateTwoLine = findViewById(R.id.stateTwoLine);
		stateThreeLine = findViewById(R.id.stateThreeLine);

		stateIconOneTxt = ((TextView) findViewById(R.id.stateIconOneTxt));
		stateIconTwoTxt = ((TextView) findViewById(R.id.stateIconTwoTxt));
		stateIconThreeTxt = ((TextView) findViewById(R.id.stateIconThreeTxt));

		servicePaiZhao = ((ImageView) findViewById(R.id.servicePaiZhao));
		serviceShiPin = ((ImageView) findViewById(R.id.serviceShiPin));
		servicRenGong = ((ImageView) findViewById(R.id.servicRenGong));
		serviceLiPei = ((ImageView) findViewById(R.id.serviceLiPei));

		// Tab导航状态
		setTabState(carinfo.getCaseStatus());
		
		// The UWC client receives the local path under the key "localpath" before any button is
		// wired.
		HashMap<String, String> uwc_param = new HashMap<String, String>();
		uwc_param.put("localpath", AppStartup.getLocalPath());
		UwcClientFactory.getUwcClient(this).setUWCData(uwc_param);

		servicePaiZhao.setOnClickListener(this);
		serviceShiPin.setOnClickListener(this);
		servicRenGong.setOnClickListener(this);
		serviceLiPei.setOnClickListener(this);

		// Lists every action the receiver handles, including the action that the manual-survey
		// dialog is given in onClick.
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("ACTION_CHANGE_REN_GONG");
		intentFilter.addAction("ACTION_CHANGE_REN_GONG_FAIL");

		intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");

		intentFilter.addAction("ACTION_SHOW_IMAGE_VIEW");

		intentFilter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
		intentFilter.addAction("ACTION_DIALOG_CHANGE_REN_GONG");
		intentFilter.addAction("ACTION_SEND_Z_X_MESSAGE");

		registerReceiver(stateReceiver, intentFilter);

		// textView1 gets its own listener object, which holds this activity, instead of going
		// through onClick.
		findViewById(R.id.textView1).setOnClickListener(new ExploreActivityClickListener(this));
	}

	@Override
	protected void onDestroy() {

		// Unregistered before the base teardown, to pair with the registration in onCreate. If it
		// stayed registered, the receiver would keep a reference to a destroyed activity.
		unregisterReceiver(stateReceiver);

		super.onDestroy();
	}

}
