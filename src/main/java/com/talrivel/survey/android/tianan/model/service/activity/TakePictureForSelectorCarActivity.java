/*
 * Lets the user pick damaged car body parts on a diagram before taking photos. Each of the
 * thirteen CarCheckBtn fields stands for one part code from "01" to "13"; tapping one flips it and
 * saves that part's show flag for the case, and onCreate restores flags by replaying toggles for
 * saved records. The take-picture button opens CarPhoneActivity with the registration info only
 * when at least one of those thirteen codes is shown. A PartImageDeleteReceiver listens for the
 * upload-finished and delete-myself actions for the life of the activity.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.wight.CarCheckBtn;

import java.util.List;

public class TakePictureForSelectorCarActivity extends CheWWBaseActivity implements View.OnClickListener{

	/**
	 * Overlay images on the diagram; each is handed to one CarCheckBtn in initViews and not
	 * otherwise used in this class.
	 */
	private ImageView carPlace12;
	private ImageView carPlace02;
	private ImageView carPlace01;
	private ImageView carPlace03;
	private ImageView carPlace10;	
	
	private Button takePictureButton;
	
	/**
	 * Registration info from the "dataOne" extra; its case number, uuid and license number go into
	 * every saved part record.
	 */
	RegistInfoEntity registInfo;
	
	private ImageView backButton;
	/**
	 * One button per body part; the code each one saves is fixed in onClick and must match the
	 * code showSavedParts maps back to it, or a saved choice would reappear on the wrong button.
	 */
	CarCheckBtn  youHouMenBtn;
	CarCheckBtn youQianMenBtn;
	CarCheckBtn yinQingGaiBtn;
	CarCheckBtn youYiZiBanBtn;
	CarCheckBtn youQianYiZiBanBtn;
	CarCheckBtn qianBaoXianGangBtn;
	CarCheckBtn zuoQianYiZiBanBtn;
	CarCheckBtn houYiZiBanBtn;//后翼子板
	CarCheckBtn houBeiXiangBtn;
	CarCheckBtn zuoQianCheMenBtn;
	CarCheckBtn houBaoXianGangBtn;
	CarCheckBtn cheDingBtn;
	CarCheckBtn zuoHouCheMenBtn;
	
	private ImageView carPlace06;
	private ImageView carPlace08;
	private ImageView carPlace05;
	private ImageView carPlace07;
	private ImageView carPlace09;
	private ImageView carPlace04;
	private ImageView carPlace13;
	private ImageView carPlace11;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_picture_selector_car);
		
		// Read before showSavedParts and before any click can arrive, since both use its case
		// number.
		registInfo = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
		
		initViews();
		showSavedParts();
		// The receiver stays registered until onDestroy, so these actions are handled even while
		// CarPhoneActivity is on top.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		filter.addAction("ACTION_PLEASE_DELETE_MYSELF");
		registerReceiver(picReceiver, filter);
	}
	
	/**
	 * Built as a field initializer, so it exists before onCreate registers it; onDestroy
	 * unregisters the same instance.
	 */
	private BroadcastReceiver picReceiver = new PartImageDeleteReceiver(this);

	/**
	 * Both branches look up or create the record for this case and part, then save it with show
	 * "1" when selected or "0" when not; a deselected part keeps its record rather than losing it.
	 */
	private void saveCasePart(boolean selected, final String caseNo, final String partName) {
		if (selected) {
			final CasePartImageDbModel caseImages = CaseImageQuery.findOrCreatePartImage(caseNo, registInfo.getUuid(), registInfo.getLicenseNo(), partName);
			caseImages.setShow("1");
			caseImages.save();
		} else {
			final CasePartImageDbModel caseImages = CaseImageQuery.findOrCreatePartImage(caseNo, registInfo.getUuid(), registInfo.getLicenseNo(), partName);
			caseImages.setShow("0");
			caseImages.save();
		}
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		
		youHouMenBtn = (CarCheckBtn) findViewById(R.id.carYouHouMen);
		youHouMenBtn.setOnClickListener(this);
		
		youQianMenBtn = (CarCheckBtn) findViewById(R.id.carYouQianMen);
		youQianMenBtn.setOnClickListener(this);
		
		yinQingGaiBtn = (CarCheckBtn) findViewById(R.id.carYinQingGai);
		yinQingGaiBtn.setOnClickListener(this);
		
		youYiZiBanBtn = (CarCheckBtn) findViewById(R.id.carYouYiZiBan);
		youYiZiBanBtn.setOnClickListener(this);
		
		youQianYiZiBanBtn = (CarCheckBtn) findViewById(R.id.carYouQianYiZiBan);
		youQianYiZiBanBtn.setOnClickListener(this);
		
		qianBaoXianGangBtn = (CarCheckBtn) findViewById(R.id.carQianBaoXianGang);
		qianBaoXianGangBtn.setOnClickListener(this);
		
		zuoQianYiZiBanBtn = (CarCheckBtn) findViewById(R.id.carZuoQianYiZiBan);
		zuoQianYiZiBanBtn.setOnClickListener(this);
		
		houYiZiBanBtn = (CarCheckBtn) findViewById(R.id.carHouYiZiBan);
		houYiZiBanBtn.setOnClickListener(this);
		
		houBeiXiangBtn = (CarCheckBtn) findViewById(R.id.carHouBeiXiang);
		houBeiXiangBtn.setOnClickListener(this);
		
		zuoQianCheMenBtn = (CarCheckBtn) findViewById(R.id.carZuoQianCheMen);
		zuoQianCheMenBtn.setOnClickListener(this);
		
		houBaoXianGangBtn = (CarCheckBtn) findViewById(R.id.carHouBaoXianGang);
		houBaoXianGangBtn.setOnClickListener(this);
		
		zuoHouCheMenBtn = (CarCheckBtn) findViewById(R.id.carZuoHouCheMen);
		zuoHouCheMenBtn.setOnClickListener(this);
		
		cheDingBtn = (CarCheckBtn) findViewById(R.id.carCheDing);
		cheDingBtn.setOnClickListener(this);
		
		takePictureButton = (Button) findViewById(R.id.takePictureBtn);
		takePictureButton.setOnClickListener(this);
		
		carPlace06 = (ImageView) findViewById(R.id.car_place_06);
		carPlace08 = (ImageView) findViewById(R.id.car_place_08);
		carPlace05 = (ImageView) findViewById(R.id.car_place_05);
		carPlace07 = (ImageView) findViewById(R.id.car_place_07);
		carPlace09 = (ImageView) findViewById(R.id.car_place_09);
		carPlace04 = (ImageView) findViewById(R.id.car_place_04);
		carPlace13 = (ImageView) findViewById(R.id.car_place_13);
		carPlace11 = (ImageView) findViewById(R.id.car_place_11);
		carPlace12 = (ImageView) findViewById(R.id.car_place_12);
		carPlace02 = (ImageView) findViewById(R.id.car_place_02);
		carPlace01 = (ImageView) findViewById(R.id.car_place_01);
		carPlace03 = (ImageView) findViewById(R.id.car_place_03);
		carPlace10 = (ImageView) findViewById(R.id.car_place_10);
		
		// Pairs each button with its overlay; the pairing follows the car_place number, not the
		// saved code, so for example cheDingBtn drives car_place_01 but saves code "07".
		youHouMenBtn.setImageView(carPlace06);
		youQianMenBtn.setImageView(carPlace08);
		yinQingGaiBtn.setImageView(carPlace05);
		youYiZiBanBtn.setImageView(carPlace07);
		youQianYiZiBanBtn.setImageView(carPlace09);
		qianBaoXianGangBtn.setImageView(carPlace04);
		zuoQianYiZiBanBtn.setImageView(carPlace13);
		houYiZiBanBtn.setImageView(carPlace11);
		zuoQianCheMenBtn.setImageView(carPlace12);
		houBaoXianGangBtn.setImageView(carPlace02);
		cheDingBtn.setImageView(carPlace01);
		zuoHouCheMenBtn.setImageView(carPlace10);
		houBeiXiangBtn.setImageView(carPlace03);
	}
	
	/**
	 * Restores selections from every part record of the case, toggling a button once per record
	 * whose show flag is "1". Because toggle flips the state, two shown records of one type would
	 * leave that button off, and codes outside 01 to 13 match no button.
	 */
	private void showSavedParts() {
		List<CasePartImageDbModel> partImages = CaseImageQuery.listImagesByCaseNo(registInfo.getCaseNo());
		if (partImages != null) {
			for (CasePartImageDbModel images : partImages) {
				if ("1".equals(images.getShow())) {
					switch (images.getImageType()) {
					case "01":
						yinQingGaiBtn.toggle();
						break;
					case "02":
						zuoQianCheMenBtn.toggle();
						break;
					case "03":
						zuoHouCheMenBtn.toggle();
						break;
					case "04":
						qianBaoXianGangBtn.toggle();
						break;
					case "05":
						zuoQianYiZiBanBtn.toggle();
						break;
					case "06":
						houYiZiBanBtn.toggle();
						break;
					case "07":
						cheDingBtn.toggle();
						break;
					case "08":
						houBeiXiangBtn.toggle();
						break;
					case "09":
						youYiZiBanBtn.toggle();
						break;
					case "10":
						youQianYiZiBanBtn.toggle();
						break;
					case "11":
						houBaoXianGangBtn.toggle();
						break;
					case "12":
						youHouMenBtn.toggle();
						break;
					case "13":
						youQianMenBtn.toggle();
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.takePictureBtn:
			// Checks what CaseImageQuery.listShownImages returns for the case instead of reading
			// the buttons.
			List<CasePartImageDbModel> images = CaseImageQuery.listShownImages(registInfo.getCaseNo());
			boolean isSelected = false;
			if (images != null && images.size() != 0) {
				for (CasePartImageDbModel img : images) {
					if (img.getImageType() == null) {
						continue ;
					}
					// Only codes 01 to 13, the ones these buttons save, make the selection count;
					// others, such as 14 to 20 that ShowPicImageActivity labels, do not. The break
					// leaves only the switch, so the loop continues but the flag stays true.
					switch (img.getImageType()) {
					case "01":
					case "02":
					case "03":
					case "04":
					case "05":
					case "06":
					case "07":
					case "08":
					case "09":
					case "10":
					case "11":
					case "12":
					case "13":
						isSelected = true;
						break;
					}
				}
			}
			if (isSelected) {
				intent = new Intent(this, CarPhoneActivity.class);
				intent.putExtra("dataOne", registInfo);
				startActivity(intent);	
			} else {
				// With nothing selected, a toast asks for at least one choice and the screen stays
				// open.
				ToastUtils.showToast(this, "请至少选择一项");
			}
			break;
		case R.id.carYouHouMen:
			// The boolean toggle returns is saved as the part's selected state; tapping this
			// button, for example, writes code "12" with show "1" or "0".
			saveCasePart(youHouMenBtn.toggle(), registInfo.getCaseNo(), "12");
			break;
		case R.id.carYouQianMen:
			saveCasePart(youQianMenBtn.toggle(), registInfo.getCaseNo(), "13");
			break;
		case R.id.carYinQingGai:
			saveCasePart(yinQingGaiBtn.toggle(), registInfo.getCaseNo(), "01");
			break;
		case R.id.carYouYiZiBan:;
			saveCasePart(youYiZiBanBtn.toggle(), registInfo.getCaseNo(), "09");
			break;
		case R.id.carYouQianYiZiBan:
			saveCasePart(youQianYiZiBanBtn.toggle(), registInfo.getCaseNo(), "10");
			break;
		case R.id.carQianBaoXianGang:
			saveCasePart(qianBaoXianGangBtn.toggle(), registInfo.getCaseNo(), "04");
			break;
		case R.id.carZuoQianYiZiBan:
			saveCasePart(zuoQianYiZiBanBtn.toggle(), registInfo.getCaseNo(), "05");
			break;
		case R.id.carHouYiZiBan:
			saveCasePart(houYiZiBanBtn.toggle(), registInfo.getCaseNo(), "06");
			break;
		case R.id.carHouBeiXiang:
			saveCasePart(houBeiXiangBtn.toggle(), registInfo.getCaseNo(), "08");
			break;
		case R.id.carZuoQianCheMen:
			saveCasePart(zuoQianCheMenBtn.toggle(), registInfo.getCaseNo(), "02");
			break;
		case R.id.carZuoHouCheMen:
			saveCasePart(zuoHouCheMenBtn.toggle(), registInfo.getCaseNo(), "03");
			break;
		case R.id.carHouBaoXianGang:
			saveCasePart(houBaoXianGangBtn.toggle(), registInfo.getCaseNo(), "11");
			break;
		case R.id.carCheDing:
			saveCasePart(cheDingBtn.toggle(), registInfo.getCaseNo(), "07");
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate; without it the receiver would stay
		// registered past this activity.
		unregisterReceiver(picReceiver);
		super.onDestroy();
	}

}
