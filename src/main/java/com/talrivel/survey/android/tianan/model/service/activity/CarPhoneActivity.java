/*
 * Collects the photos and videos of one case. From the registration entity in "dataOne" it ensures
 * seven fixed part records exist (codes "14" to "20"), marks them shown, and adds one item view
 * per shown part. It also lists the videos already stored for the case. The video button launches
 * the system camera with a fresh external file, and onActivityResult copies each finished
 * recording into internal storage as a saved video record. videoPath and startTime are set when
 * recording starts and survive recreation through the saved-state bundle before onActivityResult
 * reads them. Confirm moves on to ShowConfirmActivity only when every shown part has at least one
 * image.
 */
package com.talrivel.survey.android.tianan.model.service.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.activity.TakeActivity;
import com.talrivel.survey.c.android.tianan.entity.RegistInfoEntity;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.c.android.tianan.model.service.adapter.VideoListAdapter;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.wight.CasePartItemView;
import com.talrivel.survey.c.android.tianan.model.service.wight.HorizontalListView;
import com.talrivel.survey.c.android.tianan.util.DateFormatter;
import com.talrivel.survey.c.android.tianan.util.FileUtils;
import com.talrivel.survey.c.android.tianan.util.LocationHelper;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 拍车照功能界面
 */
public class CarPhoneActivity extends CheWWBaseActivity implements OnClickListener {
	/** 返回按钮 */
	private ImageView backImage;
	/** 确认按钮 */
	private Button confirmButton;
	/** 受损部位布局 */
	LinearLayout partLayout;
	/** 新增部位布局 */
	private RelativeLayout addPartLayout;
	/** 拍摄视频布局 */
	private RelativeLayout addVideoLayout;
	/** 接收传过来的注册信息 */
	private RegistInfoEntity registInfo;
	/** 适配器 */
	VideoListAdapter videoAdapter;
	/** 视频列表控件 */
	HorizontalListView videoListView;
	/** 视频名称前缀 */
	public static String videoPrefix = "VideoPreName";
	/** 视频地址 */
	private String videoPath;

	/** 受损部位视频对象 */
	private CasePartVideoDbModel partVideo;
	/** 广播接收者 */
	private BroadcastReceiver receiver = new CarPhoneReceiver(this);
	/** 视频开始时间 */
	private String startTime;

	/**
	 * 初始化专有控件
	 */
	private void initViews() {
		backImage = (ImageView) findViewById(R.id.img_back);
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		addPartLayout = (RelativeLayout) findViewById(R.id.serviceAddPart);
		addVideoLayout = (RelativeLayout) findViewById(R.id.serviceAddVideo);
		partLayout = (LinearLayout) findViewById(R.id.servicePartLayout);
		videoListView = (HorizontalListView) findViewById(R.id.videoListView);
		// The adapter starts empty; initData fills it from the stored videos.
		videoAdapter = new VideoListAdapter(this, new ArrayList<CaseVideoDbModel>());
		videoListView.setAdapter(videoAdapter);
		backImage.setOnClickListener(this);
		addPartLayout.setOnClickListener(this);
		addVideoLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * Requires the "dataOne" extra, since its case number, uuid and license number are read
	 * without a null check. Also needs initViews to have run, because it fills partLayout and
	 * videoAdapter.
	 */
	private void initData() {
		registInfo = (RegistInfoEntity) getIntent().getSerializableExtra("dataOne");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// findOrCreate runs for each fixed code, so the listing below finds all seven records even
		// for a brand-new case.
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "14");// 左前全景图
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "15");// 右后全景图
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "16");// 事故驾驶人、驾驶证
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "17");// 事故车行驶证
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "18");// 事故责任认定书
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "19");// 被保险人身份证
		CaseImageQuery.findOrCreatePartImage(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo(), "20");// 银行卡
		// Returns every part record of the case, including codes outside "14" to "20", which keep
		// their stored show flag.
		List<CasePartImageDbModel> imageList = CaseImageQuery.listImagesByCaseNo(registInfo.getCaseNo());
		for (CasePartImageDbModel item : imageList) {
			// The fixed codes are forced to show "1" and saved on each load. For example, a "15"
			// record stored with "0" is displayed, while a "03" record with "0" stays hidden.
			switch (item.getImageType()) {
			case "14":
			case "15":
			case "16":
			case "17":
			case "18":
			case "19":
			case "20":
				item.setShow("1");
				item.save();
				break;
			default:
				break;
			}
			// Only "1" adds a view, and every other value is skipped. Views are appended in the
			// order the listing returns the records.
			switch (item.getShow()) {
			case "1":// 显示该部位
				CasePartItemView view = new CasePartItemView(this);
				view.setPart(item);
				partLayout.addView(view, params);
				break;
			case "0":// 不显示
				break;
			default:
				break;
			}
		}
		// The video list view is revealed only when stored videos exist; otherwise it keeps its
		// layout visibility until the first recording.
		partVideo = CaseImageQuery.findOrCreatePartVideo(registInfo.getCaseNo(), registInfo.getUuid(),
				registInfo.getLicenseNo());
		if (partVideo.getList() != null && partVideo.getList().size() != 0) {
			videoAdapter.getVideoList().addAll(partVideo.getList());
			videoAdapter.notifyDataSetChanged();
			videoListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 matches the startActivityForResult call in onClick. A cancelled or
		// failed recording is ignored here.
		if (resultCode == RESULT_OK && requestCode == 100) {// 视频拍摄结束
			CaseVideoDbModel model = new CaseVideoDbModel();
			model.setCasePartVideoDbModel(partVideo);
			// Place and shot time are taken when the result arrives, not when recording started.
			String location = new LocationHelper(this).getLocationString();
			model.setShotPlace(location);
			model.setShotTime(DateFormatter.format(Calendar.getInstance().getTime()));
			// The internal copy is named from the prefix and the current millis, e.g.
			// "VideoPreName_<millis>.mp4", inside getFilesDir.
			String videoName = videoPrefix + "_" + System.currentTimeMillis() + ".mp4";
			String newVideo = getFilesDir().getAbsolutePath() + "/" + videoName;
			// The camera's external file is copied and then deleted, so only the internal copy at
			// newVideo stays behind and is recorded.
			FileUtils.copyFile(videoPath, newVideo);
			File viodeFile = new File(videoPath);
			if (viodeFile.exists()) {
				viodeFile.delete();
			}
			model.setDataPath(newVideo);
			// startTime was stamped when recording launched, or restored from saved state. It is
			// then overwritten with the current time and used as the end time, so until the next
			// launch the field holds that end time.
			model.setStartTime(startTime);
			startTime = DateFormatter.formatDateTime(new Date());
			model.setEndTime(startTime);
			// Saved before it is added to the adapter, so the list shows a persisted record.
			model.save();
			videoAdapter.getVideoList().add(model);
			videoAdapter.notifyDataSetChanged();
			// The first recording of a case reveals the list that initData left hidden.
			if (View.GONE == videoListView.getVisibility()) {
				videoListView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Adding a part just closes this screen, the same as the back button.
		case R.id.serviceAddPart:
			finish();
			break;
		case R.id.serviceAddVideo:// 拍摄视频
			Intent intent = new Intent();
			intent.setAction("android.media.action.VIDEO_CAPTURE");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Each launch builds a new path from the external storage directory,
			// TakeActivity.EXTRA_FROM_VIEW and the current millis. Any file already at that path
			// is deleted before the camera writes.
			videoPath = Environment.getExternalStorageDirectory() + "/" + TakeActivity.EXTRA_FROM_VIEW + "_"
					+ System.currentTimeMillis() + ".MP4";
			// The start time is stamped just before the camera opens; onActivityResult stores it
			// as the recording's start.
			startTime = DateFormatter.formatDateTime(new Date());
			File videoFile = new File(videoPath);
			if (videoFile.exists()) {
				videoFile.delete();
			}
			// The camera writes through a content URI that this app grants it.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, VideoFileProvider.uriFor(this, videoFile));
			// Without the write grant on the content URI, the camera app could not write the
			// recording to videoFile.
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 100);
			break;
		case R.id.confirmBtn:// 确认
			// Confirming needs at least one shown part, and every shown part must have a non-empty
			// image list. Otherwise the same toast appears and the screen stays.
			List<CasePartImageDbModel> listModel = CaseImageQuery.listShownImages(registInfo.getCaseNo());
			if (listModel == null || listModel.size() == 0) {
				ToastUtils.showToast(this, "请确认已为所有受损部位拍摄图片");
				return;
			}
			for (CasePartImageDbModel model : listModel) {
				if (model == null || model.getList() == null || model.getList().size() == 0) {
					ToastUtils.showToast(this, "请确认已为所有受损部位拍摄图片");
					return;
				}
			}
			// Only the case number is passed on; the next screen works from the stored records for
			// that case.
			Intent intentCon = new Intent(this, ShowConfirmActivity.class);
			intentCon.putExtra("dataOne", registInfo.getCaseNo());
			startActivity(intentCon);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_photo);
		// A screen recreated while the camera records keeps the recording's path and start time.
		if (savedInstanceState != null) {
			videoPath = savedInstanceState.getString("videoPath");
			startTime = savedInstanceState.getString("startTime");
		}
		initViews();
		initData();
		IntentFilter intentFilter = new IntentFilter();
		// Five actions are registered, and the receiver reacts to them on this activity.
		intentFilter.addAction("ACTION_INIT_DATA_VIEW_FOR_CAR_PHONE_ACTIVITY");
		intentFilter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
		intentFilter.addAction("ACTION_PIC_IMAGE_DELETE");
		intentFilter.addAction("ACTION_PLEASE_DELETE_MYSELF");
		intentFilter.addAction("ACTION_DELETE_VIDEO_MYSELF");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written here and read back in onCreate, so a result arriving after recreation still has
		// the camera's path and start time.
		outState.putString("videoPath", videoPath);
		outState.putString("startTime", startTime);
	}

	@Override
	protected void onDestroy() {
		// The part item views are removed before the receiver is unregistered and the activity
		// goes away.
		partLayout.removeAllViews();
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
