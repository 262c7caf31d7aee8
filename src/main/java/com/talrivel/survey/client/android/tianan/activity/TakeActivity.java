/*
 * Runs a full-screen camera screen for photographing the parts of one case. The part list comes
 * from CaseImageQuery.listShownImages for the "dataOne" extra and is shown in a Gallery whose
 * selected position the adapter also records. The "dataTwo" extra names the image type that is
 * selected first. openCamera opens the camera and starts the preview on surfaceHolder once, and
 * capture asks for autofocus through callback objects that hold this activity. Horizontal flings
 * step through the parts, and the tips view opens a preview of the case's images.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.android.tianan.model.service.activity.ShowPicImageActivity;
import com.talrivel.survey.c.android.tianan.model.service.adapter.PartTabAdapter;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.io.IOException;
import java.util.List;

public class TakeActivity extends Activity implements GestureDetector.OnGestureListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
	ImageView backButton;
	TextView backTextView;
	public static String EXTRA_FROM_VIEW = "PicFromChaKan";
	int screenWidth;
	int screenHeight;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	private TextView tipsView;
	Camera camera;
	/**
	 * previewStarted stops openCamera from opening the camera or starting the preview a second
	 * time; capture clears focusReady so a second tap cannot start another autofocus while one is
	 * pending.
	 */
	boolean previewStarted = false;
	boolean focusReady = true;

	protected Gallery gallery;

	PartTabAdapter pictureAdapter;

	private GestureDetector gestureDetector;
	String currentDataKey;
	Camera.AutoFocusCallback autoFocusCallback = new TakeAutoFocusCallback(this);
	Camera.PictureCallback pictureCallback = new CameraPictureCallback(this);

	
	/**
	 * Returns the position of the first part whose image type equals type, or 0 when type is null
	 * or matches no part; with types A, B, C and type "C" it returns 2.
	 */
	private int indexOfImageType(String type) {
		int index = 0;
		if (type != null) {
			for (int i = 0; i < pictureAdapter.getPartList().size(); i++) {
				if (type.equals(pictureAdapter.getPartList().get(i).getImageType())) {
					index = i;
					break;
				}
			}
		}
		return index;

	}

	final void openCamera() {
		if (!previewStarted) {
			try {
				// If opening fails, for example because the camera is in use or access is denied,
				// the screen closes and a broadcast asks the app to show a toast.
				camera = Camera.open();
			} catch (Exception e) {
				finish();
				Intent intent = new Intent("TOAST_ACTION_TO_APP");
				intent.putExtra("dataOne", "请开启摄像头权限");
				sendBroadcast(intent);
				return;
			}
			// The preview is rotated 90 degrees to suit a portrait screen.
			camera.setDisplayOrientation(90);
		}
		// Camera.open returns null on a device with no back camera, and this check skips the setup
		// in that case.
		if (!previewStarted && null != camera) {
			Camera.Parameters parameters = camera.getParameters();
			// Preview and picture are both set to 640x480, as JPEG at quality 85.
			parameters.setPreviewSize(640, 480);// 设定预览尺寸
			parameters.setPictureSize(640, 480);// 设定实际生成图片尺寸
			parameters.setPictureFormat(ImageFormat.JPEG);// 设定图片格式
			parameters.set("jpeg-quality", 85);// 设定图片质量
			camera.setParameters(parameters);
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {

				e.printStackTrace();
			}
			camera.startPreview();
			previewStarted = true;
		}
	}

	public void capture(View v) {
		// The picture is not taken here; taking it is left to the autofocus callback.
		if (null != camera && focusReady) {
			focusReady = false;
			camera.autoFocus(autoFocusCallback);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.take_photo);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		surfaceView = (SurfaceView) findViewById(R.id.sView);
		gallery = (Gallery) findViewById(R.id.gallery);
		pictureAdapter = new PartTabAdapter(this, CaseImageQuery.listShownImages(getIntent().getStringExtra("dataOne")));
		gallery.setAdapter(pictureAdapter);
		// 设置Surface不需要维护自己的缓冲区
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(new TakeSurfaceCallback(this));
		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(new TakeBackClickListener(this));
		backTextView = (TextView) findViewById(R.id.tv_back);
		backTextView.setOnClickListener(new TakeFinishClickListener(this));
		tipsView = (TextView) findViewById(R.id.tips);
		tipsView.setOnClickListener(this);
		gallery.setOnItemSelectedListener(this);
		// The gallery starts on the part whose type matches "dataTwo", or on the first part.
		gallery.setSelection(indexOfImageType(getIntent().getStringExtra("dataTwo")));
		// The activity itself is the gesture listener, and onTouchEvent feeds it every touch on
		// this activity.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling that ends more than 50 px left of where it started moves to the next part, for
		// example from x 300 to x 200. A fling more than 50 px to the right moves back one part.
		// At either end of the list a toast is shown instead.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {// 向左滑动
			if (pictureAdapter.getSelectedIndex() == pictureAdapter.getPartList().size() - 1) {
				Toast.makeText(this, "已经右滑到最后一个受损部位", Toast.LENGTH_SHORT).show();
			} else {
				gallery.setSelection(pictureAdapter.getSelectedIndex() + 1, false);
			}
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			if (pictureAdapter.getSelectedIndex() == 0) {
				Toast.makeText(this, "已经左滑到第一个受损部位", Toast.LENGTH_SHORT).show();
			} else {
				gallery.setSelection(pictureAdapter.getSelectedIndex() - 1, false);
			}
		}
		// Returning false leaves the event unconsumed in every case.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's index must stay in step with the gallery, because onFling and the tips
		// click both read it.
		pictureAdapter.setSelectedIndex(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tips:
			// The preview opens only if at least one part of the case has an image in its list.
			boolean hasImages = false;
			List<CasePartImageDbModel> shownImages = CaseImageQuery.listShownImages(getIntent().getStringExtra("dataOne"));
			if (shownImages != null && shownImages.size() != 0) {
				for (CasePartImageDbModel partImage : shownImages) {
					if (partImage != null && partImage.getList() != null && partImage.getList().size() != 0) {
						hasImages = true;
						break;
					}
				}
			}
			if (hasImages) {
				Intent intent = new Intent(TakeActivity.this, ShowPicImageActivity.class);
				intent.putExtra("dataOne", getIntent().getStringExtra("dataOne"));
				// dataTwo is the id of the last image of the selected part as text, or "-1" when
				// that part has no images; for image ids 7 and 9 it is "9".
				intent.putExtra("dataTwo", ""
						+ (pictureAdapter.getPartList().get(pictureAdapter.getSelectedIndex()).getList().size() > 0 ? pictureAdapter
								.getPartList()
								.get(pictureAdapter.getSelectedIndex())
								.getList()
								.get(pictureAdapter.getPartList().get(pictureAdapter.getSelectedIndex()).getList().size() - 1).getId()
								: -1L));
				startActivity(intent);
				// This screen closes once the preview opens.
				finish();
			} else {
				ToastUtils.showToast(TakeActivity.this, "没有要预览的图片");
			}
			break;


		default:
			break;
		}

	}
}
