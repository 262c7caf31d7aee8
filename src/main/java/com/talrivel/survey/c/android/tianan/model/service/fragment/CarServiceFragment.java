/*
 * A car-service screen that shows the day's weather and plate-number driving restriction, shortcut
 * tiles to rescue, gas stations and vehicle offices, and a list of the user's reported cases. When
 * the view is created, requestWeather sends a request, and onSuccessResponse fills the header from
 * the reply. When the user is logged in, onResume and onRefresh start a CarInfoLoader, and
 * CarServiceHandler fills the case list from a message. A tap on customer service sends a car-info
 * request that InsuranceResponseHandler checks. That handler then either fetches the
 * insurance-company list or opens a call dialog from the cached companyList. The helper classes
 * read and write this fragment's package-private fields directly, and CaseStateReceiver lives from
 * onCreate to onDestroy.
 */
package com.talrivel.survey.c.android.tianan.model.service.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.DateFormatter;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.client.android.tianan.activity.GasStationActivity;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.fragment.BaseFragment;
import com.talrivel.survey.client.android.tianan.model.login.AuthLoginActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList;
import com.talrivel.survey.android.tianan.model.service.activity.HelpActivity;
import com.talrivel.survey.c.android.tianan.model.service.ServiceDialog;
import com.talrivel.survey.c.android.tianan.model.service.adapter.FarmerListAdapter;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CompanyListAdapter;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;
import com.talrivel.survey.c.android.tianan.model.service.model.WeatherModel;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.client.android.tianan.userauth.AuthGate;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.talrivel.survey.ui.android.tianan.view.ExListView;
import com.talrivel.survey.ui.android.tianan.view.ExListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own click listener for the header tiles and as the pull-to-refresh listener for
 * the case list.
 */
public class CarServiceFragment extends BaseFragment implements
		OnClickListener, ExListViewListener {

	/**
	 * 头部的Layout[救援、加油站、车管所]
	 */
	private RelativeLayout jiuYuanLayout, gasStationLayout, cheGuanSuoLayout;

	/**
	 * CarServiceHandler shows this button only while the case list has entries; an empty list
	 * hides it with GONE.
	 */
	Button kefuButton;

	ExListView serviceList;
	/**
	 * 空内容的Layout
	 */
	RelativeLayout emptyLayout;
	/**
	 * Starts with an empty list in onCreateView. CarServiceHandler replaces its contents, and
	 * CaseStateReceiver edits or removes entries in place.
	 */
	FarmerListAdapter adapter;

	/**
	 * Created at field initialisation and holds this fragment, so messages it handles go straight
	 * to the fragment's views and adapter.
	 */
	Handler handler = new CarServiceHandler(this);
	/**
	 * Matches the literal 1001 branch in InsuranceResponseHandler, so the two values must change
	 * together.
	 */
	private final int rescueRequestCode = 1001;
	/**
	 * Passed to listCarInfo from onClick; InsuranceResponseHandler chooses its branch by the
	 * literal 1002, which must stay equal to this value.
	 */
	private final int insuranceRequestCode = 1002;
	private final int thirdRequestCode = 1003;

	private RelativeLayout tmpNotifyLayout;
	private TextView qualityTitle, qualityTxt, temperatureTxt, dateTxt,
			todayXianXingTitle, xianXinOne, xianXinTwo,weatherInfo;
	private ImageView weatherIcon;
	// 城市选择按钮
	Button citySelectButton;

	/**
	 * Set by showProgress before the customer-service request; InsuranceResponseHandler dismisses
	 * it when the reply arrives.
	 */
	ProgressDialog progressDialog;
	/**
	 * Cached from the insurance-list reply. Once it is non-empty, later customer-service taps
	 * reuse it instead of asking the server again.
	 */
	List<BaoXianCompanyList.CompanyInfo> companyList;
	AlertDialog listDialog = null;
	/**
	 * CaseStateReceiver creates this only when it is null or not showing, so at most one
	 * pending-survey dialog is open at a time.
	 */
	ServiceDialog infoDialog;

	/**
	 * 用于选定保险公司
	 * 
	 * @param companyInfoList
	 */
	void showCompanyDialog(
			final List<BaoXianCompanyList.CompanyInfo> companyInfoList) {
		// A null or empty list shows no dialog at all.
		if (companyInfoList != null && companyInfoList.size() > 0) {
			ListView listView = new ListView(getActivity());
			listView.setAdapter(new CompanyListAdapter(getActivity(),
					companyInfoList));
			// The listener gets the same list as the adapter, so a clicked position maps to the
			// matching company.
			listView.setOnItemClickListener(new CompanyItemClickListener(this, companyInfoList));
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("投保公司");
			builder.setView(listView);
			listDialog = builder.create();
			listDialog.show();
		}
	}

	/**
	 * 拨打保险公司的电话
	 * 
	 * @param companyInfo
	 */
	void showCallDialog(final BaoXianCompanyList.CompanyInfo companyInfo) {
		// Only the phone number goes to the click listener; the company name is used just for the
		// prompt text.
		final String phone = companyInfo.getInsurance_tel();
		final String msg = companyInfo.getInsurance_name();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("拨打电话").setMessage("是否拨打" + msg + "?")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new CallDialogClickListener(this, phone)).show();
	}

	/**
	 * 判断车辆信息是否完整
	 * 
	 * @param carList
	 * @return
	 */
	boolean hasCompleteCarInfo(CarList carList) {
		// Returns true as soon as one car has a non-empty policy number, driving licence and
		// insurance company. For example, with cars [{policy ""}, {all three set}] it returns true
		// on the second car. A null or empty car list gives false, and carList itself must not be
		// null.
		boolean ret = false;
		List<CarList.CarInfo> carInfoList = carList.getCarinfolist();
		if (carInfoList != null) {
			for (int i = 0; i < carInfoList.size(); i++) {
				CarList.CarInfo info = carInfoList.get(i);
				String policyNo = info.getInsurance_policyno();
				String insuranceCompany = info.getInsurance_company();
				String licenseNo = info.getDriving_license();
				if (TextUtils.isEmpty(policyNo) || TextUtils.isEmpty(licenseNo)
						|| TextUtils.isEmpty(insuranceCompany)) {

				} else {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	NetResponseHandler2 insuranceResponseHandler = new InsuranceResponseHandler(this);

	/**
	 * 查询当前客户投保的车保险列表
	 */
	final void requestInsuranceList() {
		// This action string must match the case label in onSuccessResponse, where the reply is
		// cast to BaoXianCompanyList.
		Intent it = new Intent("ez08.cheww.listinsurance.q");
		it.putExtra("cid", UserSession.getCid());

		sendRequest(it, BaoXianCompanyList.class, 0);
	}

	private void showProgress() {
		// Empty title and message, not indeterminate, and cancelable by the user.
		progressDialog = ProgressDialog.show(getActivity(), "", "", false, true);
	}

	/**
	 * 请求当天的气象数据
	 */
	private void requestWeather() {
		Intent it = new Intent("ez08.service.weather.q");

		String cityName = LocationPrefs.getCityName();
		// Cuts the city name at the first 市, then at the first 县 in what is left; for example
		// "苏州市吴中区" becomes "苏州". getCityName must not return null here.
		if (-1 != cityName.indexOf("市")) {
			cityName = cityName.substring(0, cityName.indexOf("市"));
		}
		if (-1 != cityName.indexOf("县")) {
			cityName = cityName.substring(0, cityName.indexOf("县"));
		}
		it.putExtra("city", cityName);

		sendRequest(it, WeatherModel.class, 0);
	}

	/**
	 * 请求成功的回调（天气、保险公司列表）
	 */
	@Override
	protected void onSuccessResponse(Intent request, BaseResponse response) {
		super.onSuccessResponse(request, response);
		// Chooses the reply by the request's action, which must equal the strings used in
		// requestWeather and requestInsuranceList.
		switch (request.getAction()) {
		case "ez08.service.weather.q":
			WeatherModel weatherModel = (WeatherModel) response;
			temperatureTxt.setText(weatherModel.getTemperature() + "°");
			qualityTxt.setText(weatherModel.getQuality());
			// With no image id, the icon is made INVISIBLE so it keeps its space, and the text
			// description is shown in its place.
			if (weatherModel.getImgid() == null
					|| "".equals(weatherModel.getImgid().trim())) {

				weatherIcon.setVisibility(View.INVISIBLE);
				weatherInfo.setText(weatherModel.getInfo());
				weatherInfo.setVisibility(View.VISIBLE);
			} else {
				ImageLoader.getInstance().displayImage(
						ServerConfig.imageBaseUrl + weatherModel.getImgid(), weatherIcon);
			}
			// A blank restriction flag hides both digits; "1" means a restriction applies; any
			// other value also hides the title.
			if (weatherModel.getIsxianxing() == null
					|| "".equals(weatherModel.getIsxianxing().trim())) {
				// 后台没有数据
				xianXinOne.setVisibility(View.INVISIBLE);
				xianXinTwo.setVisibility(View.INVISIBLE);
			} else {
				if ("1".equals(weatherModel.getIsxianxing())) {
					// 有限行
					xianXinOne.setVisibility(View.INVISIBLE);
					xianXinTwo.setVisibility(View.INVISIBLE);
					if (weatherModel.getXxweihao()==null || "".equals(weatherModel.getXxweihao())) {
						todayXianXingTitle.setVisibility(View.INVISIBLE);
						xianXinOne.setVisibility(View.INVISIBLE);
						xianXinTwo.setVisibility(View.INVISIBLE);
					}else{
						// 取出尾号
						int index = 0;
						// Only digit characters count. The first digit fills xianXinOne, the
						// second fills xianXinTwo, and later digits are skipped; for example "3,8"
						// shows 3 and 8.
						for (int i = 0; i < weatherModel.getXxweihao().length(); i++) {
							if (weatherModel.getXxweihao().charAt(i) >= '0'
									&& weatherModel.getXxweihao().charAt(i) <= '9') {
								switch (index) {
								case 0:
									xianXinOne.setVisibility(View.VISIBLE);
									xianXinOne.setText(""
											+ weatherModel.getXxweihao().charAt(i));
									break;
								case 1:
									xianXinTwo.setVisibility(View.VISIBLE);
									xianXinTwo.setText(""
											+ weatherModel.getXxweihao().charAt(i));
									break;
								default:
									break;
								}
								index++;
							}
						}
					}
				} else {
					// 不限行
					todayXianXingTitle.setVisibility(View.INVISIBLE);
					xianXinOne.setVisibility(View.INVISIBLE);
					xianXinTwo.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case "ez08.cheww.listinsurance.q":
			// With exactly one company the call dialog opens at once. Otherwise the picker is
			// shown, and an empty list shows nothing.
			companyList = ((BaoXianCompanyList) response).getInfolist();
			LogUtils.logError("保险公司列表 ", " " + companyList.size());
			if (companyList.size() == 1) {
				showCallDialog(companyList.get(0));
			} else {
				showCompanyDialog(companyList);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 刷新时重新加载数据
	 */
	@Override
	public void onRefresh() {
		// The refresh indicator is stopped at once instead of waiting for the loader to finish.
		serviceList.stopRefresh();
		if (UserSession.isLoggedIn()) {
			// When no user is logged in, a refresh does not reload anything.
			new CarInfoLoader(this).start();
		}
	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onScrollIdle() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.serviceJiuYuan:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case R.id.serviceJiaYouZhan:
			Intent intent1 = new Intent(getActivity(), GasStationActivity.class);
			// Gas stations and vehicle offices open the same activity; the "type" extra (0 or 1)
			// selects which one.
			intent1.putExtra("type", 0);
			getActivity().startActivity(intent1);
			break;
		case R.id.serviceCheGuanSuo:
			Intent intent2 = new Intent(getActivity(), GasStationActivity.class);
			intent2.putExtra("type", 1);
			getActivity().startActivity(intent2);
			break;
		case R.id.serviceKeFuLayout:// 客服
		// The customer-service button and the notify layout share one path.
		case R.id.tmpNotifyLayout:// tmp
			// When no user is logged in, the login screen opens through AuthGate and no request is
			// sent.
			if (!UserSession.isLoggedIn()) {
				// 尚未登陆
				Intent i = new Intent(getActivity(), AuthLoginActivity.class);
				AuthGate.launch(getActivity(), i);
				break;
			}
			// The progress dialog must exist before the request, because InsuranceResponseHandler
			// dismisses progressDialog when the reply comes.
			showProgress();
			ApiRequests.listCarInfo(insuranceResponseHandler, insuranceRequestCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 本页面的广播接收器
	 */
	private BroadcastReceiver receiver = new CaseStateReceiver(this);

	/**
	 * 创建回调方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These actions must match the case labels in CaseStateReceiver.onReceive, or the
		// broadcasts will be ignored or left unhandled.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_DAI_CHA_KAN_DIALOG_SHOW");
		intentFilter.addAction("ACTION_CASE_STATE_CHANGE");
		intentFilter.addAction("ACTION_CHANGE_REN_GONG");
		intentFilter.addAction("BROAD_CAST_SIPPHONE_MY_RELEASE_CALL");
		intentFilter
				.addAction("ACTION_NOTIFY_LOCATION_CITY_INFO");
		// Registered on the host activity here and unregistered in onDestroy; the two calls must
		// stay paired.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	/**
	 * 创建视图回调方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.car_service_layout,
				null);
		citySelectButton = (Button) view.findViewById(R.id.btn_city_select);
		jiuYuanLayout = (RelativeLayout) view.findViewById(R.id.serviceJiuYuan);
		gasStationLayout = (RelativeLayout) view
				.findViewById(R.id.serviceJiaYouZhan);
		cheGuanSuoLayout = (RelativeLayout) view
				.findViewById(R.id.serviceCheGuanSuo);
		kefuButton = (Button) view.findViewById(R.id.serviceKeFuLayout);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.listEmpty);
		tmpNotifyLayout = (RelativeLayout) view
				.findViewById(R.id.tmpNotifyLayout);
		serviceList = (ExListView) view.findViewById(R.id.service_list);
		// Starts from the saved city; CaseStateReceiver updates it when a location broadcast
		// arrives.
		citySelectButton.setText(LocationPrefs.getCityName());
		weatherIcon = (ImageView) view.findViewById(R.id.weatherIcon);
		qualityTitle = (TextView) view.findViewById(R.id.qualityTitle);
		qualityTxt = (TextView) view.findViewById(R.id.qualityTxt);
		temperatureTxt = (TextView) view.findViewById(R.id.wenDuTxt);
		dateTxt = (TextView) view.findViewById(R.id.riqi);
		todayXianXingTitle = (TextView) view
				.findViewById(R.id.jinRiXianXingTitleTxt);
		xianXinOne = (TextView) view.findViewById(R.id.xianXinOne);
		xianXinTwo = (TextView) view.findViewById(R.id.xianXinTwo);
		weatherInfo = (TextView) view
				.findViewById(R.id.weatherInfo);

		qualityTitle.getPaint().setFakeBoldText(true);
		qualityTxt.getPaint().setFakeBoldText(true);
		weatherInfo.getPaint().setFakeBoldText(true);
		dateTxt.getPaint().setFakeBoldText(true);

		todayXianXingTitle.getPaint().setFakeBoldText(true);
		// Month and day only, for example "03/07".
		dateTxt.setText(DateFormatter.format(new Date(), "MM/dd"));

		serviceList.setFooterLayoutVisible(false);
		adapter = new FarmerListAdapter(getActivity(),
				new ArrayList<RegistInfoEntity>());
		serviceList.setAdapter(adapter);

		// 列表初始隐藏
		serviceList.setVisibility(View.INVISIBLE);
		serviceList.stopRefresh();

		// 下拉刷新事件
		serviceList.setExListViewListener(this);
		// 救援
		jiuYuanLayout.setOnClickListener(this);
		// 加油站
		gasStationLayout.setOnClickListener(this);
		// 车管所
		cheGuanSuoLayout.setOnClickListener(this);
		// 客服
		kefuButton.setOnClickListener(this);
		// tmp
		tmpNotifyLayout.setOnClickListener(this);
		// 初始化加载天气数据
		requestWeather();
		return view;
	}

	/**
	 * 销毁回调方法
	 */
	@Override
	public void onDestroy() {
		Log.e("on", "fragonDestroy");
		// Undoes the registration made in onCreate, before the base class tears down.
		getActivity().unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 销毁视图回调方法
	 */
	@Override
	public void onDestroyView() {
		Log.e("on", "fragonDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the case list each time the fragment resumes with a logged-in user.
		if (UserSession.isLoggedIn()) {
			new CarInfoLoader(this).start();
		}
	}
}
