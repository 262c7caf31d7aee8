/*
 * Shows one example photo with its caption, picked by the two-digit code in the launching intent's
 * "dataOne" extra. onCreate binds the views first and then applies the code. The back image is the
 * only control and closes the screen. The codes "01" to "20" are the same ones
 * ShowConfirmActivity.getImageTypeName turns into labels.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;

// 拍照提示的活页
public class ImageShowActivity extends CheWWBaseActivity implements View.OnClickListener {
	/**
	 * Filled by initViews; showExamplePicture writes to both showImage and titleText, so it must
	 * run after.
	 */
	private ImageView showImage;
	private ImageView backImage;
	private TextView titleText;

	private void showExamplePicture() {
		Intent it = getIntent();
		String target = it.getStringExtra("dataOne");
		// Each code sets a title and a drawable together. A code outside "01" to "20" matches no
		// case and leaves the layout's defaults. For example, "07" gives the caption 车顶 with its
		// example image.
		switch (target) {
		case "01":
			titleText.setText("引擎盖");
			showImage.setImageResource(R.drawable.service_icon_example_yin_qing_gai);
			break;
		case "02":
			titleText.setText("左前车门");
			showImage.setImageResource(R.drawable.service_icon_example_zuo_qian_che_men);
			break;
		case "03":
			titleText.setText("左后车门");
			showImage.setImageResource(R.drawable.service_icon_example_zuo_hou_che_men);
			break;
		case "04":
			titleText.setText("前保险杠");
			showImage.setImageResource(R.drawable.service_icon_example_qian_bao_xian_gang);
			break;
		case "05":
			titleText.setText("左前翼子板");
			showImage.setImageResource(R.drawable.service_icon_example_zuo_qian_yi_zi_ban);
			break;
		case "06":
			titleText.setText("左后翼子板");
			showImage.setImageResource(R.drawable.service_icon_example_zuo_hou_yi_zi_ban);
			break;
		case "07":
			titleText.setText("车顶");
			showImage.setImageResource(R.drawable.service_icon_example_che_ding);
			break;
		case "08":
			titleText.setText("后背箱盖");
			showImage.setImageResource(R.drawable.service_icon_example_hou_bei_xiang);
			break;
		case "09":
			titleText.setText("右后翼子板");
			showImage.setImageResource(R.drawable.service_icon_example_you_hou_yi_zi_ban);
			break;
		case "10":
			titleText.setText("右前翼子板");
			showImage.setImageResource(R.drawable.service_icon_example_you_qian_yi_zi_ban);
			break;
		case "11":
			titleText.setText("后保险杠");
			showImage.setImageResource(R.drawable.service_icon_example_hou_bao_xian_gang);
			break;
		case "12":
			titleText.setText("右后车门");
			showImage.setImageResource(R.drawable.service_icon_example_you_hou_che_men);
			break;
			
		case "13":
			titleText.setText("右前车门");
			showImage.setImageResource(R.drawable.service_icon_example_you_qian_che_men);
			break;
		case "14":
			titleText.setText("左前全景图");
			showImage.setImageResource(R.drawable.service_icon_example_zuo_qian_quan_jing_tu);
			break;
		case "15":
			titleText.setText("右后全景图");
			showImage.setImageResource(R.drawable.service_icon_example_you_hou_quan_jing_tu);
			break;
		// Codes "16" to "20" switch from car-part examples to document examples: driving licence,
		// vehicle licence, accident report, ID card and bank card.
		case "16":
			titleText.setText("事故驾驶人驾驶证");
			showImage.setImageResource(R.drawable.jsz);
			break;
		case "17":
			titleText.setText("事故车行驶证");
			showImage.setImageResource(R.drawable.xsz);
			break;
		case "18":
			titleText.setText("事故责任认定书");
			showImage.setImageResource(R.drawable.zerds);
			break;
		case "19":
			titleText.setText("被保险人身份证");
			showImage.setImageResource(R.drawable.sfz);
			break;
		case "20":
			titleText.setText("银行卡");
			showImage.setImageResource(R.drawable.yhk);
			break;
		}
	}

	private void initViews() {
		this.backImage = (ImageView) findViewById(R.id.imgBack);
		this.showImage = (ImageView) findViewById(R.id.showImage);
		this.titleText = (TextView) findViewById(R.id.textView);
		this.backImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_image_show);
		// Order matters here, because showExamplePicture dereferences the views that initViews
		// assigns.
		this.initViews();
		this.showExamplePicture();
	}
}
