/*
 * One form for adding, viewing, editing and deleting a car, chosen by the "type" extra: 1 is add
 * mode, 2 is details mode prefilled from the intent extras. Row taps open text input dialogs, a
 * CircleLabelActivity picker for the car name, or an insurance company list that is fetched once
 * and then cached. The submit button adds in mode 1 and deletes in mode 2, while the title bar
 * action sends an update. Every request goes through sendRequest, and the reply comes back to
 * onSuccessResponse or onFailResponse, matched by intent action. A successful add, update or
 * delete sets RESULT_OK and finishes, which CarListActivity uses to reload its list.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CompanyListAdapter;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList.CompanyInfo;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.ResultModel;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

import java.util.List;

/**
 * 车辆信息管理<br>
 * 包括对车辆信息的添加，修改和删除操作
 */

public class CarInfoManageActivity extends CheWWBaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private TextView actionText;
	private TextView titleText;
	private RelativeLayout carNameRow;
	private RelativeLayout carNumRow;
	private RelativeLayout drivingLicenseRow; // 驾驶证号
	private RelativeLayout insuranceRow; // 保险公司
	private RelativeLayout insuranceOrderRow; // 保单号
	private RelativeLayout engineNoRow;// 发动机号
	private RelativeLayout classNoRow;// 车架号
	private TextView carNameText;
	private TextView carNumText;
	private TextView drivingLicenseText; // 驾驶证号
	TextView insuranceCompanyText; // 投保公司
	private TextView insuranceOrderText; // 保单号
	private TextView engineNoText;// 发动机号
	private TextView classNoText;// 车架号
	private Button submitButton;
	/**
	 * These values are overwritten from the text views by readInputs before each add or update; in
	 * mode 2 they start from the intent extras.
	 */
	private String carName;
	private String plateNumber;
	private String drivingLicense;
	private String insuranceCompany;
	private String insurancePolicyNo;
	private String engineNo;// 发动机号
	private String classNo;// 车架号
	
	/**
	 * Stays null until the first company list reply; once set, further row taps reuse it without a
	 * new request.
	 */
	private List<CompanyInfo> companyList;
	/**
	 * Static, so it is shared by all instances and holds the type from the latest initViews call.
	 */
	private static int pageType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_carinfo_manage);
		initViews();
	}

	/**
	 * 获取页面类型
	 */
	private void initViews() {
		Intent intent = getIntent();
		// A missing extra gives -1, which matches neither case: only the common listeners are set,
		// and the submit button does nothing.
		pageType = intent.getIntExtra("type", -1);
		backButton = (ImageView) findViewById(R.id.titlebar_back);
		titleText = (TextView) findViewById(R.id.titlebar_title);
		actionText = (TextView) findViewById(R.id.titlebar_action);
		submitButton = (Button) findViewById(R.id.btn_sumbmit);
		carNameText = (TextView) findViewById(R.id.tv_car_name);
		carNumText = (TextView) findViewById(R.id.tv_car_num);
		drivingLicenseText = (TextView) findViewById(R.id.tv_jiashi_num);
		insuranceCompanyText = (TextView) findViewById(R.id.tv_toubao_name);
		insuranceOrderText = (TextView) findViewById(R.id.tv_toubao_order);
		engineNoText=(TextView) findViewById(R.id.tv_engineno);
		classNoText=(TextView) findViewById(R.id.tv_classno);
		carNameRow = (RelativeLayout) findViewById(R.id.rl_car_name);
		carNumRow = (RelativeLayout) findViewById(R.id.rl_car_num);
		drivingLicenseRow = (RelativeLayout) findViewById(R.id.rl_jiashi_num);
		insuranceRow = (RelativeLayout) findViewById(R.id.rl_toubao);
		insuranceOrderRow = (RelativeLayout) findViewById(R.id.rl_toubao_order);
		engineNoRow=(RelativeLayout) findViewById(R.id.rl_engineno);
		classNoRow=(RelativeLayout) findViewById(R.id.rl_classno);
		switch (pageType) {
		case 1: // pageType自定义为1
			titleText.setText("添加车辆");
			submitButton.setText("提交");
			actionText.setVisibility(View.GONE);
			// Only add mode makes the plate row clickable, so in mode 2 the plate number stays as
			// passed in, and that value is what delete sends.
			carNumRow.setOnClickListener(this);// 车号
			break;
		case 2:
			titleText.setText("车辆资料");
			submitButton.setText("删除车辆");
			actionText.setVisibility(View.VISIBLE);
			Intent carIntent = getIntent();// 获得Intent，用来传递参数，这里代表的是上一页面
			carName = carIntent.getStringExtra("carname");// 车辆名称车型
			plateNumber = carIntent.getStringExtra("carnum");// 车牌号
			insurancePolicyNo = carIntent.getStringExtra("order");// 保单号
			insuranceCompany = carIntent.getStringExtra("company");// 保险公司
			drivingLicense = carIntent.getStringExtra("jiashi");// 驾驶证号
			engineNo=carIntent.getStringExtra("engineno");//发动机号
			classNo=carIntent.getStringExtra("classno");//车架号
			actionText.setOnClickListener(this);// 编辑按钮，点击之后提交修改
			fillViews();// 这里就是用来显示上面的车辆信息，carName等
			break;
		}
		// These listeners are set in both modes.
		backButton.setOnClickListener(this);
		carNameRow.setOnClickListener(this);
		drivingLicenseRow.setOnClickListener(this);
		insuranceRow.setOnClickListener(this);
		insuranceRow.setOnClickListener(this);
		insuranceOrderRow.setOnClickListener(this);
		engineNoRow.setOnClickListener(this);
		classNoRow.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 车辆资料数据填充
	 */
	private void fillViews() {
		// Dismissing the progress here has no effect if none is showing, as in the mode 2 call
		// from initViews.
		dismissProgress();
		carNameText.setText(carName);
		carNumText.setText(plateNumber);
		drivingLicenseText.setText(drivingLicense);
		insuranceCompanyText.setText(insuranceCompany);
		insuranceOrderText.setText(insurancePolicyNo);
		engineNoText.setText(engineNo);
		classNoText.setText(classNo);
	}

	/**
	 * 获取保险公司列表
	 */
	private void requestInsuranceCompanies() {
		showProgressDialog();
		Intent intent = new Intent("ez08.cheww.listinsurance.q");
		intent.putExtra("cid", UserSession.getCid());
		// The reply is parsed as BaoXianCompanyList and handled under this action in
		// onSuccessResponse.
		sendRequest(intent, BaoXianCompanyList.class, 0);
	}

	/**
	 * 车辆资料数据读取
	 */
	private void readInputs() {
		// Reads what is currently displayed, so dialog edits and list picks take effect only
		// through the text views.
		carName = carNameText.getText().toString();
		plateNumber = carNumText.getText().toString();
		drivingLicense = drivingLicenseText.getText().toString();
		insuranceCompany = insuranceCompanyText.getText().toString();
		insurancePolicyNo = insuranceOrderText.getText().toString();
		engineNo=engineNoText.getText().toString();
		classNo=classNoText.getText().toString();
		
		// The car name and insurance company keep their spaces; the other five fields are
		// stripped, e.g. "京A 12A12" becomes "京A12A12".
		plateNumber = removeSpaces(plateNumber);
		drivingLicense = removeSpaces(drivingLicense);
		insurancePolicyNo = removeSpaces(insurancePolicyNo);
		engineNo=removeSpaces(engineNo);
		classNo=removeSpaces(classNo);
	}

	private String removeSpaces(String input) {
		// String.replace removes only the plain ASCII space; tabs and other whitespace characters
		// remain.
		return input.replace(" ", "");
	}

	/**
	 * 提交车辆资料
	 */
	private void submitAdd() {
		// Checks run in order: empty plate, then plate format, then the driving license format
		// only when one was entered; the first failure shows a toast and sends nothing.
		readInputs();
		if (TextUtils.isEmpty(plateNumber)) {
			ToastUtils.showToast(this, "请填写车牌号");
		} else if (!FileUtils.isValidPlateNumber(plateNumber)) {
			Toast.makeText(getApplicationContext(), "请输入正确的车牌号",
					Toast.LENGTH_LONG).show();
		}
		// 如果驾驶证不为空
		else if (!TextUtils.isEmpty(drivingLicense)) {
			// 如果驾驶证输入不符合规则
			if (!FileUtils.isValidDrivingLicense(drivingLicense)) {
				Toast.makeText(getApplicationContext(), "请输入正确的驾驶证号(15或18位)",
						Toast.LENGTH_LONG).show();
			}
			// 请求添加车辆
			else {
				// The progress dialog appears only once a request is really sent, so a validation
				// toast leaves no dialog open.
				showProgressDialog(); // 显示转转的等待框
				Intent protocolIntent = new Intent(
						"ez08.cheww.addcarinfo.q");
				protocolIntent.putExtra("cid", UserSession.getCid());
				protocolIntent.putExtra("driving_license", drivingLicense);
				protocolIntent.putExtra("insurance_company", insuranceCompany);
				protocolIntent.putExtra("insurance_policyno", insurancePolicyNo);
				protocolIntent.putExtra("car_brand", carName);
				protocolIntent.putExtra("plate_number", plateNumber);
				protocolIntent.putExtra("engineno", engineNo);
				protocolIntent.putExtra("classno", classNo);
				sendRequest(protocolIntent, ResultModel.class, 0);
			}
		}
		// 请求添加车辆
		else {
			// An empty driving license skips its check, and the request carries the empty string.
			showProgressDialog();
			Intent protocolIntent = new Intent(
					"ez08.cheww.addcarinfo.q");
			protocolIntent.putExtra("cid", UserSession.getCid());
			protocolIntent.putExtra("driving_license", drivingLicense);
			protocolIntent.putExtra("insurance_company", insuranceCompany);
			protocolIntent.putExtra("insurance_policyno", insurancePolicyNo);
			protocolIntent.putExtra("car_brand", carName);
			protocolIntent.putExtra("plate_number", plateNumber);
			protocolIntent.putExtra("engineno", engineNo);
			protocolIntent.putExtra("classno", classNo);
			sendRequest(protocolIntent, ResultModel.class, 0);
		}
	}

	/**
	 * 删除车辆信息
	 */
	private void submitDelete() {
		// Sends the plateNumber field as set from the extras or the last readInputs, not a fresh
		// read of the views.
		showProgressDialog();
		Intent protocolIntent = new Intent(
				"ez08.cheww.delcarinfo.q");
		protocolIntent.putExtra("cid", UserSession.getCid());
		protocolIntent.putExtra("plate_number", plateNumber);
		sendRequest(protocolIntent, ResultModel.class, 0);
	}

	/**
	 * 修改车辆信息
	 */
	private void submitUpdate() {
		// Unlike submitAdd, no plate number check runs here; only a non-empty driving license is
		// validated.
		readInputs();
		// 如果驾驶证不为空
		if (!TextUtils.isEmpty(drivingLicense)) {
			// 如果驾驶证输入不符合规则
			if (!FileUtils.isValidDrivingLicense(drivingLicense)) {
				Toast.makeText(getApplicationContext(), "请输入正确的驾驶证号(15或18位)",
						Toast.LENGTH_LONG).show();
			}
			// 请求修改车辆
			else {
				showProgressDialog();
				Intent protocolIntent = new Intent(
						"ez08.cheww.updatecarinfo.q");
				protocolIntent.putExtra("cid", UserSession.getCid());
				protocolIntent.putExtra("driving_license", drivingLicense);
				protocolIntent.putExtra("insurance_company", insuranceCompany);
				protocolIntent.putExtra("insurance_policyno", insurancePolicyNo);
				protocolIntent.putExtra("car_brand", carName);
				protocolIntent.putExtra("plate_number", plateNumber);
				protocolIntent.putExtra("engineno", engineNo);
				protocolIntent.putExtra("classno", classNo);
				sendRequest(protocolIntent, ResultModel.class, 0);
			}
		}
		// 请求修改车辆
		else {
			showProgressDialog();
			Intent protocolIntent = new Intent(
					"ez08.cheww.updatecarinfo.q");
			protocolIntent.putExtra("cid", UserSession.getCid());
			protocolIntent.putExtra("driving_license", drivingLicense);
			protocolIntent.putExtra("insurance_company", insuranceCompany);
			protocolIntent.putExtra("insurance_policyno", insurancePolicyNo);
			protocolIntent.putExtra("car_brand", carName);
			protocolIntent.putExtra("plate_number", plateNumber);
			protocolIntent.putExtra("engineno", engineNo);
			protocolIntent.putExtra("classno", classNo);
			sendRequest(protocolIntent, ResultModel.class, 0);
		}
	}

	/**
	 * 请求失败，关闭等待框
	 */
	@Override
	protected void onFailResponse(Intent intent) {
		// Every failure case only closes the progress dialog, so the form stays open with its
		// input.
		dismissProgress();
		String action = intent.getAction();
		switch (action) {
		case "ez08.cheww.listinsurance.q":
			break;
		case "ez08.cheww.addcarinfo.q":
			break;
		case "ez08.cheww.updatecarinfo.q":
			break;
		case "ez08.cheww.delcarinfo.q":
			break;

		}
	}

	@Override
	protected void onSuccessResponse(Intent intent, BaseResponse baseResponse) {
		dismissProgress();
		String action = intent.getAction();
		switch (action) {
		case "ez08.cheww.listinsurance.q":
			BaoXianCompanyList list = (BaoXianCompanyList) baseResponse;
			// If the server returns no list, companyList stays null and the picker does not open.
			companyList = list.getInfolist();
			LogUtils.logError("保险公司列表 ", " " + (companyList == null ? 0 : companyList.size()));
			// The picker returns early on a null or empty list, so an empty reply shows nothing.
			showCompanyPicker(companyList);
			break;
		case "ez08.cheww.addcarinfo.q":
			ResultModel result = (ResultModel) baseResponse;
			// RESULT_OK tells the caller the data changed; CarListActivity reloads on any
			// RESULT_OK.
			setResult(RESULT_OK);
			finish();
			break; // 并finish当前画面，返回上一级画面
		case "ez08.cheww.updatecarinfo.q":
			ResultModel resultUpdate = (ResultModel) baseResponse;
			setResult(RESULT_OK);
			finish();
			break;
		case "ez08.cheww.delcarinfo.q":
			ResultModel resultDelete = (ResultModel) baseResponse;
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 matches the car name picker launch in onClick, and the chosen name
		// arrives in the "name" extra.
		case 1:
			if (resultCode == RESULT_OK) {
				carName = data.getStringExtra("name");
				carNameText.setText(carName);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.titlebar_back:
			finish();
			break;
		case R.id.titlebar_action:
			submitUpdate();
			break;
		case R.id.rl_car_name:
			intent = new Intent(this, CircleLabelActivity.class);
			// The value 4 is passed unchanged to CircleLabelActivity as its source type.
			intent.putExtra("SOURCE_TYPE", 4);
			startActivityForResult(intent, 1);
			break;
		case R.id.rl_car_num:
			// The empty default means the plate dialog always opens blank, with the example plate
			// as its hint.
			showInputDialog("车牌号", "", 1, carNumText);
			break;
		case R.id.rl_jiashi_num:
			// Input type codes given to the dialog: 1 plate, 3 driving license, 4 policy number, 5
			// engine number, 6 frame number.
			showInputDialog("驾驶证号", drivingLicense, 3, drivingLicenseText);
			break;
		case R.id.rl_toubao:
			// The first tap fetches the list and opens the picker from the reply; later taps open
			// it straight from the cache.
			if (companyList == null) {
				requestInsuranceCompanies();
			} else {
				showCompanyPicker(companyList);
			}
			break;
		case R.id.rl_toubao_order:
			showInputDialog("保单号", insurancePolicyNo, 4, insuranceOrderText);
			break;
			case R.id.rl_engineno:
				showInputDialog("发动机号", engineNo, 5, engineNoText);
				break;
			case R.id.rl_classno:
				showInputDialog("车架号", classNo, 6, classNoText);
				break;
		case R.id.btn_sumbmit:
			// The button's role depends on the mode: add in mode 1, delete in mode 2, nothing
			// otherwise.
			switch (pageType) {
			case 1:
				submitAdd();
				break;
			case 2:
				submitDelete();
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Holds the most recently shown dialog; the input dialogs and the company picker both
	 * overwrite it.
	 */
	AlertDialog dialog = null;

	/**
	 * 车辆信息输入框
	 */
	private void showInputDialog(String title, String defText,
			final int inputType, final TextView et) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		View view = LayoutInflater.from(CarInfoManageActivity.this).inflate(
				R.layout.input_txt_view, null);
		final EditText editText = (EditText) view
				.findViewById(R.id.et_content);
		// An empty default shows a hint instead of text: types 3 and 1 get their examples, and the
		// other types get no hint text.
		if (TextUtils.isEmpty(defText)) {
			switch (inputType) {
			case 3:
				defText = "驾驶证号可参考身份证号填写";
				break;
			case 1:
				defText = "例：京A12A12";// 一个例子
				break;
			default:
				break;
			}

			editText.setHint(defText);
		} else {
			// A non-empty default only decides that the field gets prefilled; the text comes from
			// the target view, which may differ from defText after earlier edits.
			editText.setText(et.getText().toString());
		}
		editText.setSingleLine();

		builder.setView(view);
		// The confirm listener receives the edit box, the type code and the target view to write
		// into.
		builder.setPositiveButton("确定", new InputConfirmListener(this, editText,
				inputType, et)).setNegativeButton("取消", new DialogCancelListener(this));
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * 保险公司列表展示
	 */
	private void showCompanyPicker(List<CompanyInfo> infos) {
		if (infos == null || infos.size() <= 0) {
			return;
		}
		ListView listView = new ListView(this);
		listView.setAdapter(new CompanyListAdapter(this, infos));
		// The click listener gets the same list the adapter shows, so item positions line up.
		listView.setOnItemClickListener(new CompanySelectListener(this, infos));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("投保公司");
		builder.setView(listView);
		dialog = builder.create();
		dialog.show();
	}
}
