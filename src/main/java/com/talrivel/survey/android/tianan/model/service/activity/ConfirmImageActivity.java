/*
 * Pages through every image of the case's shown parts, titling each page with its part's name and
 * the image's place within that part. initData reads the case number from "dataOne" and flattens
 * the image lists of the shown parts into one list, in part order. It hands the adapter both the
 * flat list and the part list. onPageSelected maps the selected page back to its part by matching
 * image ids, then turns the part code into a name in two steps. A page one past the last image
 * hides the title and count. The receiver listens for "ACTION_All_MODEL_UP_TASK_FINISH" from
 * onCreate until onDestroy.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.dialog.UploadProgressDialog;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.ui.android.tianan.view.ImgViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看所有拍摄图片的界面
 */
public class ConfirmImageActivity extends CheWWBaseActivity implements OnPageChangeListener, OnClickListener {
	/** 返回按钮 */
	private ImageView backImage;
	/** 顶部标题 */
	private TextView titleText;
	/** 计数文本 */
	private TextView countText;
	/** 图片循环控件 */
	private ImgViewPager imagePager;
	/** 图片切换适配器 */
	private ConfirmImagePagerAdapter pagerAdapter;
	/** 广播接收者 */
	private BroadcastReceiver receiver = new ConfirmImageReceiver(this);

	/**
	 * 初始化专有控件
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.img_back);
		titleText = (TextView) findViewById(R.id.textViewTitle);
		countText = (TextView) findViewById(R.id.textViewCount);
		imagePager = (ImgViewPager) findViewById(R.id.imgViewPager);
		backImage.setOnClickListener(this);
		imagePager.setOnPageChangeListener(this);
	}

	/**
	 * When the shown-part listing is null, no adapter is set and pagerAdapter stays null.
	 */
	private void initData() {
		List<CaseImageDbModel> imageDbModels = new ArrayList<CaseImageDbModel>();
		List<CasePartImageDbModel> listImages = CaseImageQuery.listShownImages(getIntent().getStringExtra("dataOne"));
		if (listImages != null) {
			for (CasePartImageDbModel model : listImages) {
				// Parts with a null or empty list contribute no pages. For example, part A with 2
				// images and part B with 3 give pages 0–1 for A and 2–4 for B.
				if (model.getList() != null && model.getList().size() != 0) {
					for (CaseImageDbModel image : model.getList()) {
						imageDbModels.add(image);
					}
				}
			}
			// The part list is passed along with the flat list because onPageSelected needs it to
			// find each image's part.
			pagerAdapter = new ConfirmImagePagerAdapter(this, listImages, imageDbModels);
			imagePager.setAdapter(pagerAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.serviceConfirmBtn:
			// Upload progress for the case number is shown in a dialog.
			UploadProgressDialog progressDialog = new UploadProgressDialog(this);
			progressDialog.setCaseId(getIntent().getStringExtra("dataOne"));
			progressDialog.show();
			break;
		case R.id.serviceAgainTxt:
			// Jumps back to the first image page.
			imagePager.setCurrentItem(0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_confirm_image_layout);
		initViews();
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/** 根据图片所属部位的编码显示部位名称和该部位内的序号 */
	@Override
	public void onPageSelected(int position) {
		// A position equal to the image count is one past the last image; that page hides the
		// title and count, and the return keeps the lookup below from running.
		if (position == pagerAdapter.caseImages.size()) {
			titleText.setVisibility(View.INVISIBLE);
			countText.setVisibility(View.INVISIBLE);
			return;
		}
		titleText.setVisibility(View.VISIBLE);
		countText.setVisibility(View.VISIBLE);
		// This relies on pagerAdapter having been created in initData.
		CaseImageDbModel imageDbModel = pagerAdapter.caseImages.get(position);
		for (CasePartImageDbModel partDbModel : pagerAdapter.casePartImages) {
			if (partDbModel == null || partDbModel.getList() == null || partDbModel.getList().size() == 0) {
				continue;
			}
			int count = partDbModel.getList().size();
			// index counts every slot, including null entries that are skipped, so the shown
			// position is the raw list position. For example, the third entry of a four-entry part
			// shows "3/4".
			int index = 0;
			for (CaseImageDbModel model : partDbModel.getList()) {
				index++;
				if (model == null) {
					continue;
				}
				// The image is matched by id, not by object, so a part's list may hold different
				// instances than the flat list.
				if (model.getId() == imageDbModel.getId()) {// 找到当前图片所在部位
					String partName = "";
					String code = partDbModel.getImageType();
					int partIndex = 0;
					// Codes "01" to "20" map to 0 to 19, and any other code gives -1, which leaves
					// partName empty.
					switch (code) {
					case "01":
						partIndex = 0;
						break;
					case "02":
						partIndex = 1;
						break;
					case "03":
						partIndex = 2;
						break;
					case "04":
						partIndex = 3;
						break;
					case "05":
						partIndex = 4;
						break;
					case "06":
						partIndex = 5;
						break;
					case "07":
						partIndex = 6;
						break;
					case "08":
						partIndex = 7;
						break;
					case "09":
						partIndex = 8;
						break;
					case "10":
						partIndex = 9;
						break;
					case "11":
						partIndex = 10;
						break;
					case "12":
						partIndex = 11;
						break;
					case "13":
						partIndex = 12;
						break;
					case "14":
						partIndex = 13;
						break;
					case "15":
						partIndex = 14;
						break;
					case "16":
						partIndex = 15;
						break;
					case "17":
						partIndex = 16;
						break;
					case "18":
						partIndex = 17;
						break;
					case "19":
						partIndex = 18;
						break;
					case "20":
						partIndex = 19;
						break;
					default:
						partIndex = -1;
						break;
					}
					// The names for indices 13 to 19 match the fixed codes created on the photo
					// screen; for example, code "14" gives index 13, "左前全景图".
					switch (partIndex) {
					case 0:
						partName = "引擎盖";
						break;
					case 1:
						partName = "左前车门";
						break;
					case 2:
						partName = "左后车门";
						break;
					case 3:
						partName = "前保险杠";
						break;
					case 4:
						partName = "左前翼子板";
						break;
					case 5:
						partName = "左后翼子板";
						break;
					case 6:
						partName = "车顶";
						break;
					case 7:
						partName = "后背箱盖";
						break;
					case 8:
						partName = "右后翼子板";
						break;
					case 9:
						partName = "右前翼子板";
						break;
					case 10:
						partName = "后保险杠";
						break;
					case 11:
						partName = "右后车门";
						break;
					case 12:
						partName = "右前车门";
						break;
					case 13:
						partName = "左前全景图";
						break;
					case 14:
						partName = "右后全景图";
						break;
					case 15:
						partName = "事故驾驶人、驾驶证";
						break;
					case 16:
						partName = "事故车行驶证";
						break;
					case 17:
						partName = "事故责任认定书";
						break;
					case 18:
						partName = "被保险人身份证";
						break;
					case 19:
						partName = "银行卡";
						break;

					default:
						break;
					}
					// If no part holds the selected image, the loops end without setting anything,
					// so the previous title and count remain.
					titleText.setText(partName);
					countText.setText(index + "/" + count);
					return;
				}
			}
		}

	}
}
