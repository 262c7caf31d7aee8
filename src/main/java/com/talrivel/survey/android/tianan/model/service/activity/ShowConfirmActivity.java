/*
 * Lists the image types stored for a case, three to a row, and from there opens
 * ConfirmImageActivity with the same "dataOne" value. showImageTypes loads the records for that
 * value through CaseImageQuery.listShownImages. It turns each record's type code into a label with
 * getImageTypeName. A receiver is registered for ACTION_All_MODEL_UP_TASK_FINISH in onCreate and
 * released in onDestroy.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;

import java.util.List;

// 显示已拍照上传的图片类型，用以提交案件照片确认
public class ShowConfirmActivity extends CheWWBaseActivity implements View.OnClickListener {
	private ImageView backImage;
	private Button confirmButton;
	private LinearLayout itemContainer;

	/**
	 * Built with this activity and registered and unregistered as a pair by onCreate and
	 * onDestroy, so it only gets broadcasts while the activity exists.
	 */
	private BroadcastReceiver confirmReceiver = new FinishReceiver(this);

	/**
	 * 图片类型对应的名称
	 */
	private String getImageTypeName(String type) {
		// Unknown codes return the empty string, so their cell shows blank text rather than being
		// hidden.
		String name = "";
		switch (type) {
		case "01":
			name = "引擎盖";
			break;
		case "02":
			name = "左前车门";
			break;
		case "03":
			name = "左后车门";
			break;
		case "04":
			name = "前保险杠";
			break;
		case "05":
			name = "左前翼子板";
			break;
		case "06":
			name = "左后翼子板";
			break;
		case "07":
			name = "车顶";
			break;
		case "08":
			name = "后背箱盖";
			break;
		case "09":
			name = "右后翼子板";
			break;
		case "10":
			name = "右前翼子板";
			break;
		case "11":
			name = "后保险杠";
			break;
		case "12":
			name = "右后车门";
			break;
		case "13":
			name = "右前车门";
			break;
		case "14":
			name = "左前全景图";
			break;
		case "15":
			name = "右后全景图";
			break;
		case "16":
			name = "事故驾驶人、驾驶证";
			break;
		case "17":
			name = "事故车行驶证";
			break;
		case "18":
			name = "事故责任认定书";
			break;
		case "19":
			name = "被保险人身份证";
			break;
		case "20":
			name = "银行卡";
			break;
		}
		return name;
	}

	private void showImageTypes() {
		Intent it = getIntent();
		String target = it.getStringExtra("dataOne");
		List<CasePartImageDbModel> models = CaseImageQuery.listShownImages(target);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The row count is the ceiling of size over three. For example, 7 records give 7/3 = 2,
		// plus 1 for the remainder, so 3 rows; 6 records give exactly 2; 0 give none.
		int count = models.size() / 3;
		if (models.size() % 3 != 0) {
			count += 1;
		}
		for (int i = 0; i < count; i++) {
			View item = View.inflate(this, R.layout.service_show_confirm_item, null);
			TextView oneView = (TextView) item.findViewById(R.id.confirmItemOne);
			TextView twoView = (TextView) item.findViewById(R.id.confirmItemTwo);
			TextView threeView = (TextView) item.findViewById(R.id.confirmItemThree);
			CasePartImageDbModel model;
			// The first cell has no else branch because it is always filled: for the last row, i =
			// count-1, so i*3 is below the size. With 7 records the last row holds index 6, and
			// indexes 7 and 8 fall to the else branches.
			int index = i * 3 + 0;
			if (index < models.size()) {
				model = models.get(index);
				oneView.setText(getImageTypeName(model.getImageType()));
			}
			index = i * 3 + 1;
			if (index < models.size()) {
				model = models.get(index);
				twoView.setText(getImageTypeName(model.getImageType()));
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's width, so a short last row
				// stays aligned with the full rows above.
				twoView.setVisibility(View.INVISIBLE);
			}
			index = i * 3 + 2;
			if (index < models.size()) {
				model = models.get(index);
				threeView.setText(getImageTypeName(model.getImageType()));
			} else {
				threeView.setVisibility(View.INVISIBLE);
			}
			// Each row is full width and as tall as its content, and rows are stacked in record
			// order into itemContainer.
			itemContainer.addView(item, params);
		}
	}

	private void initViews() {
		this.backImage = (ImageView) findViewById(R.id.img_back);
		this.confirmButton = (Button) findViewById(R.id.serviceConfirmBtn);
		this.itemContainer = (LinearLayout) findViewById(R.id.serviceShowData);
		this.backImage.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.serviceConfirmBtn: {
			// 打开提交案件照片的确认页面
			Intent it = new Intent(this, ConfirmImageActivity.class);
			// The incoming "dataOne" is passed on unchanged so the next screen works on the same
			// case.
			it.putExtra("dataOne", getIntent().getStringExtra("dataOne"));
			startActivity(it);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_show_confirm);
		this.initViews();
		this.showImageTypes();

		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		registerReceiver(confirmReceiver, myFilter);
	}

	@Override
	protected void onDestroy() {
		// This matches the registration in onCreate; skipping it would leave the receiver
		// registered after the activity is gone.
		unregisterReceiver(confirmReceiver);
		super.onDestroy();
	}
}
