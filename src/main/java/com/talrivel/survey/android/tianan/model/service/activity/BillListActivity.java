/*
 * Shows a list of loss-assessment items handed over in the starting Intent and, when asked, a pair
 * of accept and reject buttons. The Intent supplies three extras: "dataOne" carries the item list,
 * "dataTwo" switches the buttons on, and "dataThree" is put after the case-number label in the
 * title. Each button opens a confirmation dialog whose right action is "ACTION_REN_KE" or
 * "ACTION_NO_REN_KE". Those are the two actions the receiver listens for. The receiver is
 * registered in onCreate after the views and data are set up, and unregistered in onDestroy.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.adapter.LossListAdapter;
import com.talrivel.survey.c.android.tianan.model.service.dialog.ConfirmCancelDialog;
import com.talrivel.survey.c.android.tianan.parser.SelfSingleLossParser;

import java.util.ArrayList;

/**
 * 单证列表界面
 */
public class BillListActivity extends CheWWBaseActivity implements OnClickListener {
	/** 返回按钮 */
	private ImageView backImage;
	/** 顶部标题 */
	private TextView titleText;
	/** 单证列表控件 */
	private ListView billListView;
	/** 按钮布局，包括两个按钮 */
	private LinearLayout lossButtonLayout;
	/** 左按钮 */
	private TextView confirmLeftText;
	/** 右按钮 */
	private TextView confirmRightText;
	/** 适配器 */
	private LossListAdapter billAdapter;
	/** 广播接收者 */
	private BroadcastReceiver billReceiver = new BillListReceiver(this);

	/**
	 * 初始化专有控件
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.imgBack);
		titleText = (TextView) findViewById(R.id.secondTitleTxt);
		billListView = (ListView) findViewById(R.id.listView);
		lossButtonLayout = (LinearLayout) findViewById(R.id.lossBtnLayout);
		confirmLeftText = (TextView) findViewById(R.id.dingSundanLeft);
		confirmRightText = (TextView) findViewById(R.id.dingSundanRight);
	}

	/**
	 * Must run after initViews because it dereferences every view found there. A missing "dataTwo"
	 * extra defaults to false, so the button row is hidden unless the caller asks for it.
	 */
	private void initData() {
		if (getIntent().getBooleanExtra("dataTwo", false)) {
			lossButtonLayout.setVisibility(View.VISIBLE);
		} else {
			lossButtonLayout.setVisibility(View.GONE);
		}
		confirmRightText.setOnClickListener(this);
		confirmLeftText.setOnClickListener(this);
		backImage.setOnClickListener(this);
		// The list view gets an empty adapter up front, so it always has one even when no items
		// arrive.
		billAdapter = new LossListAdapter(this, new ArrayList<>());
		billListView.setAdapter(billAdapter);
		SelfSingleLossParser.HelpParser data = (SelfSingleLossParser.HelpParser) getIntent()
				.getSerializableExtra("dataOne");
		// A null parser, a null list or an empty list all leave the adapter empty.
		if (data != null && data.getLossSingleSelfDtoList() != null
				&& data.getLossSingleSelfDtoList().size() != 0) {
			// Clearing before addAll makes the adapter hold exactly the items that were passed in.
			billAdapter.getLossList().clear();
			billAdapter.getLossList().addAll(data.getLossSingleSelfDtoList());
			billAdapter.notifyDataSetChanged();
		}
		// Without "dataThree" the title keeps whatever text the layout gives it.
		if (getIntent().getStringExtra("dataThree") != null) {
			titleText.setText("案件编号:" + getIntent().getStringExtra("dataThree"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.dingSundanLeft:
			// The dialog's right action string matches an action in the receiver's filter, so
			// confirming here ties back to the receiver registered in onCreate.
			ConfirmCancelDialog buttonNo = new ConfirmCancelDialog(this, "请再次确认不认可该定损结果");
			buttonNo.setRightAction("ACTION_NO_REN_KE");
			buttonNo.setLeftText("取消");
			buttonNo.setRightText("确认");
			buttonNo.show();
			break;
		case R.id.dingSundanRight:
			ConfirmCancelDialog buttonOk = new ConfirmCancelDialog(this, "请再次确认");
			buttonOk.setRightAction("ACTION_REN_KE");
			buttonOk.setLeftText("取消");
			buttonOk.setRightText("认可");
			buttonOk.show();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_bill_list);
		initViews();
		initData();
		// The filter holds exactly the two action strings the dialogs in onClick carry.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_REN_KE");
		intentFilter.addAction("ACTION_NO_REN_KE");
		// On API 33 (TIRAMISU) and later the flagged overload is used, and RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out of this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(billReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(billReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate. A receiver left registered would keep the
		// activity reachable after it is destroyed.
		unregisterReceiver(billReceiver);
		super.onDestroy();
	}
}
