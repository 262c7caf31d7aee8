/*
 * Shows the images of one case in a swipeable pager, opening at the image whose id was passed in,
 * and labels each page with its part name and its position within that part. Deleting the current
 * image removes it from the adapter's part lists and flat list, announces it with
 * ACTION_PIC_IMAGE_DELETE, deletes its database row, and closes the screen when none are left.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.ui.android.tianan.view.ImgViewPager;

import java.util.ArrayList;
import java.util.List;

public class ShowPicImageActivity extends CheWWBaseActivity implements OnPageChangeListener, View.OnClickListener {

	private ImageView deleteButton;
	private TextView infoText;
	private ImageView backButton;
	private ImgViewPager viewPager;
	
	/**
	 * Holds both the part records and the flat image list; onPageSelected and onClick read them
	 * directly, so the two must be changed together.
	 */
	private PhotoPagerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_activity_show_pic_image_layout);
		
		initViews();
		loadImages();
	}

	private void initViews() {
		deleteButton = (ImageView) findViewById(R.id.deleteBtn);
		infoText = (TextView) findViewById(R.id.textView);
		backButton = (ImageView) findViewById(R.id.img_back);
		viewPager = (ImgViewPager) findViewById(R.id.imgViewPager);
		
		deleteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}
	
	private void loadImages() {
		int imageIndex = 0;
		List<CaseImageDbModel> imageList = new ArrayList<CaseImageDbModel>();
		
		String caseNo = getIntent().getStringExtra("dataOne"); // caseNo
		// "dataTwo" must hold the id as a decimal string, since Long.parseLong throws on null or
		// non-numeric text.
		long imageId = Long.parseLong(getIntent().getStringExtra("dataTwo"));// image Id
		
		List<CasePartImageDbModel> partImages = CaseImageQuery.listShownImages(caseNo);
		if (partImages != null) {
			boolean isFind = false;
			for (CasePartImageDbModel part : partImages) {
				if (part.getList() == null || part.getList().size() == 0) {
					continue ;
				}
				for (CaseImageDbModel img : part.getList()) {
					imageList.add(img);
					// imageIndex counts the images before the match, giving its page. Example:
					// parts holding ids [5, 7] and [9] with imageId 9 yield imageIndex 2, the
					// third page.
					if (!isFind) { // 计算imageId的顺序
						if (img.getId() == imageId) {
							isFind = true;
							continue ;
						}
						imageIndex++;
					}
				}
			}
			adapter = new PhotoPagerAdapter(this, partImages, imageList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(imageIndex);
			// Moving the pager to page 0 while it already shows page 0 reports no page change, so
			// the label for the first page is filled in here.
			if (imageIndex == 0) {
				onPageSelected(0);
			}
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// An empty image list leaves the label unchanged.
		if (position == 0 && adapter.images.size() == 0) {
			return ;
		}
		// | 页码
		CaseImageDbModel img = adapter.images.get(position);
		for (CasePartImageDbModel model : adapter.partImages) {
			if (model == null || model.getList() == null || model.getList().size() == 0) {
				continue ;
			}
			int size = model.getList().size();
			// i is the 1-based slot in the part's list and counts null entries too, so in a part
			// [null, a, b] image b is labelled 3/3.
			int i = 0;
			for (CaseImageDbModel image : model.getList()) {
				i++;
				if (image == null) {
					continue ;
				}
				if (image.getId() == img.getId()) {
					String string = "";
					switch (model.getImageType()) {
					case "01":
						string = "引擎盖";
						break;
					case "02":
						string = "左前车门";
						break;
					case "03":
						string = "左后车门";
						break;
					case "04":
						string = "前保险杠";
						break;
					case "05":
						string = "左前翼子板";
						break;
					case "06":
						string = "左后翼子板";
						break;
					case "07":
						string = "车顶";
						break;
					case "08":
						string = "后背箱盖";
						break;
					case "09":
						string = "右后翼子板";
						break;
					case "10":
						string = "右前翼子板";
						break;
					case "11":
						string = "后保险杠";
						break;
					case "12":
						string = "右后车门";
						break;
					case "13":
						string = "右前车门";
						break;
					case "14":
						string = "左前全景图";
						break;
					case "15":
						string = "右后全景图";
						break;
					case "16":
						string = "事故驾驶人、驾驶证";
						break;
					case "17":
						string = "事故车行驶证";
						break;
					case "18":
						string = "事故责任认定书";
						break;
					case "19":
						string = "被保险人身份证";
						break;
					case "20":
						string = "银行卡";
						break;
					default:
						break;
					}
					// Type codes outside the switch leave the name empty, so the label is only the
					// tab and a count such as 3/4.
					infoText.setText(string + "	" + i + "/" + size);
					return ;
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back: 
			finish();
			break;
		case R.id.deleteBtn:
			// The image to delete is the one on the current page; List.contains and remove find it
			// in each part by equals.
			CaseImageDbModel img = adapter.images.get(viewPager.getCurrentItem());
			for (CasePartImageDbModel i : adapter.partImages) {
				if (i.getList() != null && i.getList().contains(img)) {
					i.getList().remove(img);
				}
			}
			adapter.images.remove(img);
			adapter.notifyDataSetChanged();
			
			// CarPhoneReceiver reacts to this action by asking every part row to remove this id.
			Intent intent = new Intent("ACTION_PIC_IMAGE_DELETE");
			intent.setPackage(getPackageName());
			intent.putExtra("dataOne", img.getId());
			sendBroadcast(intent);
			img.delete(); // 删除图片数据库内容
			// With the last image gone, a no-images toast is requested and the screen closes;
			// otherwise the label is refreshed for whatever image now sits at the current index.
			if (adapter.images.size() == 0) {
				intent = new Intent("TOAST_ACTION_TO_APP");
				intent.setPackage(getPackageName());
				intent.putExtra("dataOne", "暂无图片");
				sendBroadcast(intent);
				finish();
			} else {
				onPageSelected(viewPager.getCurrentItem());
			}
			break;
		}
	}
}
