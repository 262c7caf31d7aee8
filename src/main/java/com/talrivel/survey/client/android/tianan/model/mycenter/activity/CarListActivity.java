/*
 * Shows the user's cars. onCreate opens a progress dialog, binds the views and requests the list.
 * The reply fills carInfos, and refreshList switches between an empty layout and the list. The add
 * button and the title bar action both open CarInfoManageActivity in add mode, while item taps go
 * to a CarItemClickListener. Any child screen that returns RESULT_OK causes the list to be fetched
 * again.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.LogUtils;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.mycenter.adapter.CarListAdapter;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList;
import com.talrivel.survey.c.android.tianan.model.mycenter.model.CarList.CarInfo;
import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

import java.util.List;

/**
 * 车辆信息显示
 */
public class CarListActivity extends CheWWBaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private ImageView actionButton;
	private Button addCarButton;
	private LinearLayout emptyLayout;
	private ListView carListView;
	/**
	 * The first reply assigns the server list directly; later replies clear and refill the same
	 * object, so the adapter holding it sees the new rows.
	 */
	List<CarInfo> carInfos;
	private CarListAdapter carAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_car_info);
		// Shown before the request is sent; it is closed by refreshList on success or by
		// onFailResponse.
		showProgressDialog();
		initViews();
		requestCarList();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.titlebar_back);
		actionButton = (ImageView) findViewById(R.id.titlebar_action);
		addCarButton = (Button) findViewById(R.id.btn_add_car);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_car_null);  //无车辆布局
		carListView = (ListView) findViewById(R.id.lv_car_list);  //有车辆列表
		carListView.setOnItemClickListener(new CarItemClickListener(this));
		backButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		addCarButton.setOnClickListener(this);
	}

	/**
	 * 获取车辆列表
	 */
	private void requestCarList() {
		Intent intent = new Intent("ez08.cheww.listcarinfo.q");
		intent.putExtra("cid", UserSession.getCid());
		LogUtils.logError("Carlist",UserSession.getCid());
		sendRequest(intent, CarList.class, 0);
	}

	/**
	 * 车辆列表显示
	 */
	private void refreshList() {
		// A null or empty list shows the empty layout and also hides the title bar add action.
		if (carInfos == null || carInfos.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			carListView.setVisibility(View.GONE);
			actionButton.setVisibility(View.GONE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			carListView.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.VISIBLE);
			// The adapter is created only once, bound to carInfos; later refreshes only notify it,
			// which relies on carInfos staying the same object.
			if (carAdapter == null) {
				carAdapter = new CarListAdapter(this, carInfos);
				carListView.setAdapter(carAdapter);
			}
			carAdapter.notifyDataSetChanged();
		}
		dismissProgress();
	}

	/**
	 * 车辆列表请求失败
	 */
	@Override
	protected void onFailResponse(Intent intent) {
		dismissProgress();
		emptyLayout.setVisibility(View.VISIBLE);
		carListView.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void onSuccessResponse(Intent intent, BaseResponse baseResponse) {
		// If the first reply has a null list, carInfos stays null, so the next reply takes the
		// assigning branch again.
		String action = intent.getAction();
		switch (action) {
		case "ez08.cheww.listcarinfo.q":
			CarList carList = (CarList) baseResponse;
			if (carInfos == null) {
				carInfos = carList.getCarinfolist();
				refreshList();
			} else {
				carInfos.clear();
				// A null list from the server leaves the list empty.
				if (carList.getCarinfolist() != null)
					carInfos.addAll(carList.getCarinfolist());
				refreshList();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode rather than requestCode, so any child returning RESULT_OK
		// triggers a reload.
		switch (resultCode) {
		case RESULT_OK:
			requestCarList();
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
		case R.id.btn_add_car:
		// Both controls fall through to the same launch: add mode (type 1) with request code 1.
		case R.id.titlebar_action://添加车辆点击事件
			intent = new Intent(this, CarInfoManageActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 1);
			break;
		}
	}
}
