/*
 * Shows the user's stored location on a map and offers two requests, both sent through the base
 * activity's sendRequest. The comment button posts the stored coordinates and address, then closes
 * the screen on success. The call button fetches a company list, then either asks to dial the
 * single entry or opens a pick list. Both requests use code 0, so onSuccessResponse and
 * onFailResponse tell them apart only by the intent action, and each callback dismisses the
 * progress dialog opened before its request.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerDragListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.base.model.GeneralModel;
import com.talrivel.survey.c.android.tianan.model.main.util.LocationPrefs;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CompanyListAdapter;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.BaoXianCompanyList.CompanyInfo;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.util.List;

// 帮助
public class HelpActivity extends CheWWBaseActivity implements View.OnClickListener, OnMarkerDragListener {
	/**
	 * Holds the list dialog last built by showInsuranceList; each call replaces it.
	 */
	AlertDialog alertDialog;
	private Button callButton;
	private Button commentButton;
	private BaiduMap baiduMap;
	private OverlayOptions overlayOptions;
	private Marker marker;
	private TextView addressText;
	private MapView mapView;
	private ImageView backImage;
	/**
	 * List from the last successful list response, replaced on each one.
	 */
	private List<CompanyInfo> insuranceCompanies;

	/**
	 * 显示拨打电话对话框
	 */
	void showCallDialog(CompanyInfo info) {
		// The chosen entry's number goes to CallPhoneClickListener, which runs only when the
		// confirm button is pressed; the cancel button passes null and just closes the dialog.
		final String phone = info.getInsurance_tel();
		String name = info.getInsurance_name();
		new AlertDialog.Builder(this).setTitle("拨打电话").setMessage("是否拨打" + name + "?").setNegativeButton("取消", null)
				.setPositiveButton("确定", new CallPhoneClickListener(this, phone)).show();
	}

	/**
	 * 显示承保公司列表对话框
	 */
	private void showInsuranceList(List<CompanyInfo> list) {
		// A null or empty list shows nothing, so an empty response leaves the user with no dialog
		// once the progress is dismissed.
		if (list != null && list.size() > 0) {
			ListView listView = new ListView(this);
			CompanyListAdapter adapter = new CompanyListAdapter(this, list);
			listView.setAdapter(adapter);
			// The item listener gets the same list the adapter shows, so a clicked position maps
			// to the same entry.
			listView.setOnItemClickListener(new CompanyItemClickListener(this, list));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("投保公司");
			builder.setView(listView);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	private void initViews() {
		callButton = (Button) findViewById(R.id.btn_call);
		commentButton = (Button) findViewById(R.id.comment);
		mapView = (MapView) findViewById(R.id.baiDuMap);
		backImage = (ImageView) findViewById(R.id.imgBack);
		addressText = (TextView) findViewById(R.id.tv_address);
		commentButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// The address label is filled once here from LocationPrefs and is not refreshed while the
		// screen is open.
		addressText.setText(LocationPrefs.getLocalAddress());
	}

	private void initMap() {
		this.baiduMap = mapView.getMap();
		this.baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// An empty stored latitude ends the screen: a broadcast asks for a toast and the activity
		// finishes. Otherwise both stored strings are parsed into the marker position.
		if ("".equals(LocationPrefs.getLatitude())) {
			Intent toastIntent = new Intent("TOAST_ACTION_TO_APP");
			toastIntent.putExtra("dataOne", "定位信息异常，请确认已开启定位权限");
			sendBroadcast(toastIntent);
			finish();
		} else {
			LatLng latLng = new LatLng(Double.parseDouble(LocationPrefs.getLatitude()),
					Double.parseDouble(LocationPrefs.getLongitude()));
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_local);
			// The marker is drawn at zIndex 9, and the view is centred on it at zoom 18.
			this.overlayOptions = new MarkerOptions().position(latLng).icon(descriptor).draggable(true).zIndex(9);
			marker = (Marker) baiduMap.addOverlay(overlayOptions);
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18).build());
			this.baiduMap.setMapStatus(mapStatusUpdate);
		}
	}

	@Override
	public void onMarkerDrag(Marker arg0) {
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

	/**
	 * Location display is switched off and the MapView destroyed before the superclass call;
	 * mapView is then nulled so the view is not held after teardown.
	 */
	protected void onDestroy() {
		this.baiduMap.setMyLocationEnabled(false);
		this.mapView.onDestroy();
		this.mapView = null;
		super.onDestroy();
	}

	/**
	 * MapView must receive the activity's pause and resume so the map stops and restarts with the
	 * screen.
	 */
	protected void onPause() {
		this.mapView.onPause();
		super.onPause();
	}

	protected void onResume() {
		this.mapView.onResume();
		super.onResume();
	}

	/**
	 * 提交定位数据到服务端
	 */
	private void sendAddressUpdate() {
		// The progress dialog opened here is dismissed in whichever response callback arrives.
		showProgressDialog();
		Intent intent = new Intent("ez08.config.address.map.q");
		intent.putExtra("cid", UserSession.getCid());
		intent.putExtra("latitude", LocationPrefs.getLatitude());
		intent.putExtra("longitude", LocationPrefs.getLongitude());
		intent.putExtra("address", LocationPrefs.getLocalAddress());
		LogUtils.logIntentExtras(intent);
		// The response is built as GeneralModel; on success its message is toasted and the screen
		// closes.
		sendRequest(intent, GeneralModel.class, 0);
	}

	/**
	 * 请求车险公司列表
	 */
	private void requestInsuranceList() {
		Intent intent = new Intent("ez08.cheww.listinsurance.q");
		intent.putExtra("cid", UserSession.getCid());
		sendRequest(intent, BaoXianCompanyList.class, 0);
	}

	@Override
	protected void onFailResponse(Intent intent) {
		super.onFailResponse(intent);
		dismissProgress();
		// Any other action falls through with the progress already dismissed and no toast.
		switch (intent.getAction()) {
		case "ez08.config.address.map.q":
			ToastUtils.showToast(this, "信息提交失败");
			break;
		case "ez08.cheww.listinsurance.q":
			ToastUtils.showToast(this, "未获取到服务电话");
			break;
		}
	}

	@Override
	protected void onSuccessResponse(Intent intent, BaseResponse response) {
		super.onSuccessResponse(intent, response);
		dismissProgress();
		switch (intent.getAction()) {
		case "ez08.config.address.map.q": {
			GeneralModel model = (GeneralModel) response;
			ToastUtils.showToast(this, model.getMessage());
			finish();
			break;
		}
		case "ez08.cheww.listinsurance.q":
			BaoXianCompanyList list = (BaoXianCompanyList) response;
			insuranceCompanies = list.getInfolist();
			// Exactly one company goes straight to the call prompt; zero or several go to
			// showInsuranceList, which shows nothing for zero.
			if (insuranceCompanies.size() == 1) {
				showCallDialog(insuranceCompanies.get(0));
			} else {
				showInsuranceList(insuranceCompanies);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment:
			sendAddressUpdate();
			break;
		case R.id.btn_call:
			// Unlike the comment path, the progress dialog is opened here rather than inside the
			// request method.
			showProgressDialog();
			requestInsuranceList();
			break;

		case R.id.imgBack:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initMap, which reads the mapView set there. A finish() inside
		// initMap does not end onCreate, so the broadcast below is still sent.
		setContentView(R.layout.service_activity_help);
		initViews();
		initMap();
		sendBroadcast(new Intent("DA_GUAN_JIA.LOCATION_START"));

	}
}
