/*
 * Lets the user choose pictures from three sources: a list of media-store images, the camera, or
 * the system gallery, with optional cropping. onCreate reads the crop flag, picture limit and crop
 * size from the intent, queries the images and wraps the cursor in a PicturesGridAdapter, which
 * keeps the selection as a set of string keys. Results come back through onActivityResult by
 * request code: 1 for the camera, 2 handed to CropResultRunnable, 3 for a finished crop and 4 for
 * the gallery. Lookups run on workExecutor through runnable classes that hold this activity, and
 * ready file paths reach messageHandler as message 1002 with the path in obj.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.userauth.ImageCropper;
import com.talrivel.survey.c.android.tianan.util.BitmapCache;
import com.talrivel.survey.c.android.tianan.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PicturesFecthActivity extends CheWWBaseActivity implements MediaScannerConnection.OnScanCompletedListener, View.OnClickListener {

	/**
	 * Each executor has a single thread, so its tasks run one at a time in submission order; both
	 * are shut down in onDestroy.
	 */
	ExecutorService workExecutor;
	ExecutorService fixedExecutor;

	ProgressBar progressBar;
	/**
	 * Holds the camera target file's URI after takePhoto, but case 4 of onActivityResult
	 * overwrites it with the URI of the picked image.
	 */
	Uri cameraPhotoUri;
	ContentResolver contentResolver;
	LayoutInflater inflater;
	View commitButton;
	View allPicsButton;
	Cursor imageCursor;
	PicturesGridAdapter imageAdapter;
	ListView listView;
	BitmapCache bitmapCache = new BitmapCache();
	/**
	 * Set by cropPicture to the crop's output file; case 3 of onActivityResult sends its path on.
	 */
	Uri cropOutputUri;

	Drawable takePhotoIcon;
	Drawable pickPhotoIcon;

	/**
	 * These defaults are replaced in onCreate from the extras crop_enable, max_pictures_num,
	 * output_width and output_height; a maxPicturesNum above 1 switches the screen to multi-select
	 * with a commit button.
	 */
	boolean cropEnabled = false;
	private int maxPicturesNum = 1;
	private int outputWidth = 100;
	private int outputHeight = 100;

	public PicturesFecthActivity() {
		super();
		fixedExecutor = Executors.newFixedThreadPool(1);
		workExecutor = Executors.newFixedThreadPool(1);
	}

	Handler messageHandler = new PicturesFetchHandler(this);

	private void cropPicture(Uri uri, int requestCode) {

		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// The output file goes in the app's external Pictures directory under a millisecond
		// timestamp name; if a file of that name already exists, no crop is started.
		File outputPhoto = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		if (null != outputPhoto && !outputPhoto.exists()) {
			try {
				outputPhoto.createNewFile();
				cropOutputUri = Uri.fromFile(outputPhoto);
				ImageCropper imgCropper = new ImageCropper(uri);
				// The cropper writes to cropOutputUri, caps the result at outputWidth by
				// outputHeight and keeps a 16:8 aspect; its result returns under requestCode.
				imgCropper.output(cropOutputUri).withMaxSize(outputWidth, outputHeight).withAspect(16, 8).start(this, requestCode);
			} catch (IOException e) {

				// If the file cannot be created, the crop is not started and the user sees no
				// message.
				e.printStackTrace();
			}

		}

	}

	/**
	 * Builds a GET_CONTENT request for any image type; the crop, aspect, scale and format extras
	 * go to whichever app answers it. Returns null when external storage is not mounted, and
	 * pickImage then starts nothing.
	 */
	private Intent buildPickIntent() {
		Intent pickIntent = new Intent("android.intent.action.GET_CONTENT", null);
		pickIntent.setType("image/*");

		pickIntent.putExtra("crop", false);
		pickIntent.putExtra("aspectX", 1);
		pickIntent.putExtra("aspectY", 1);
		// 是否保留比例
		pickIntent.putExtra("scale", true);
		// 是否将数据保留在Bitmap中返回
		pickIntent.putExtra("return-data", false);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 输出图片格式
			pickIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			pickIntent.putExtra("noFaceDetection", true);// 人脸识别
		} else {
			pickIntent = null;
		}
		return pickIntent;
	}

	/**
	 * Below Jelly Bean this returns only a column name, and queryImages passes no selection on
	 * those versions. From Jelly Bean on, the clause keeps images whose width or height is at
	 * least the bound argument and whose DATA path is not empty. With getSizeArgs that bound is
	 * 720, so a 1280x600 image passes and a 640x480 one does not.
	 */
	private String getImageQuerySelection() {
		String selection = null;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			selection = ImageColumns.DATA;
		} else {
			selection = "(" + Media.WIDTH + ">=?" + " or " + Media.HEIGHT + ">=? " + ")" + " and " + Media.DATA + " NOT LIKE''";
		}
		return selection;
	}

	public void pickImage(int requestCode) {
		try {
			Intent filePickIntent = buildPickIntent();
			if (null != filePickIntent) {
				// The pick result comes back to onActivityResult under this same code; onClick
				// always passes 4.
				startActivityForResult(filePickIntent, requestCode);
			}
		} catch (Exception e) {
			// Any exception, such as having no app to handle the request, is reported with a
			// toast.
			ViewUtils.showToast(this, "获取图片数据失败");
		}

	}

	public void cropImage(Uri uri, int requestCode) {
		cropPicture(uri, requestCode);
	}

	/**
	 * Launches the camera, writing the shot to a new file under DCIM/Camera; the result arrives as
	 * request code 1.
	 */
	protected void takePhoto() {

		try {
			Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

				File storageDir = Environment.getExternalStorageDirectory();
				// The photo goes to the public DCIM/Camera folder, named by the current time in
				// milliseconds.
				File dir = new File(storageDir, "DCIM" + File.separator + "Camera");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File targetFile = new File(dir, System.currentTimeMillis() + ".jpg");
				if (!targetFile.exists()) {
					targetFile.createNewFile();
				}

				// Kept so that case 1 of onActivityResult can pass this file to the media scanner.
				cameraPhotoUri = Uri.fromFile(targetFile);
				takePic.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);

				startActivityForResult(takePic, 1);

			} else {
				ViewUtils.showToast(this, "请检查您的sd卡是否正确挂载");
			}
		} catch (Exception e) {
			e.printStackTrace();
			ViewUtils.showToast(this, "图片获取失败");
		}

	}

	/**
	 * Rebuilds the adapter around the current imageCursor and copies the old adapter's selected
	 * keys into it, so a refresh keeps the user's selection.
	 */
	public void refreshAdapter() {
		Set<String> uncheckedIds = null;
		if (null != imageAdapter) {
			uncheckedIds = imageAdapter.getSelectedPaths();
		}

		imageAdapter = new PicturesGridAdapter(this, this, imageCursor);
		if (null != uncheckedIds) {
			for (String path : uncheckedIds) {
				imageAdapter.setSelected(path, true);
			}
		}
		listView.setAdapter(imageAdapter);
	}

	/**
	 * Lists images newest first by DATE_ADDED. Below Jelly Bean no filter is applied and the width
	 * and height columns are not requested. The new cursor only replaces imageCursor;
	 * refreshAdapter must be called to show it.
	 */
	public void queryImages() {
		String selection = getImageQuerySelection();
		String[] sizeArgs = getSizeArgs();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			imageCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { ImageColumns._ID, ImageColumns.DISPLAY_NAME, ImageColumns.DATE_ADDED },
					null, null, ImageColumns.DATE_ADDED + " desc");
		} else {
			imageCursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { ImageColumns._ID, ImageColumns.DISPLAY_NAME, ImageColumns.DATE_ADDED,
					Media.WIDTH, Media.HEIGHT }, selection, sizeArgs, ImageColumns.DATE_ADDED + " desc");

		}

	}

	/**
	 * The two values fill the two ? marks of the selection: the width bound first, then the height
	 * bound.
	 */
	public String[] getSizeArgs() {
		return new String[] { "720", "720" };
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1: // camera
				if (null != cameraPhotoUri) {
					// The new camera file is handed to the media scanner, and onScanCompleted then
					// receives its media-store URI.
					MediaScannerConnection.scanFile(this, new String[] { cameraPhotoUri.getPath() }, new String[] { "image/jpeg" }, this);
				}
				break;
			case 2:
				workExecutor.submit(new CropResultRunnable(this));
				break;

			case 3: { // crop finished
				if (null != cropOutputUri) {
					// Message 1002 carries a file path in obj to messageHandler; case 4 sends the
					// same message.
					Message msg = messageHandler.obtainMessage(1002);
					msg.obj = cropOutputUri.getPath();
					messageHandler.sendMessage(msg);
				}
			}
				break;
			case 4: { // picked from gallery
				cameraPhotoUri = data.getData();
				if (null != cameraPhotoUri) {
					// With cropping on, the picked image goes to the cropper first, and the crop's
					// result returns as code 3.
					if (this.cropEnabled) {
						cropImage(cameraPhotoUri, 3);
					} else if (ContentResolver.SCHEME_CONTENT.equals(cameraPhotoUri.getScheme())) {
						// A gallery's content URI names a media store image: its file path is looked
						// up by the id at the end of the URI.
						workExecutor.submit(new MediaPathQueryRunnable(this, cameraPhotoUri.getLastPathSegment()));
					} else {
						// URIs that are not content URIs, such as file URIs, are taken to carry
						// the file path directly.
						Message msg = messageHandler.obtainMessage(1002);
						msg.obj = cameraPhotoUri.getPath();
						messageHandler.sendMessage(msg);
					}
				}
			}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onScanCompleted(String path, final Uri uri) {
		// The scanned image's media-store URI is handed to UriScanRunnable on workExecutor.
		workExecutor.submit(new UriScanRunnable(this, uri));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Object tag = v.getTag();
		if (id == R.id.btnCommit) {
			// 完成
			progressBar.setVisibility(View.VISIBLE);
			Set<String> selectedPaths = imageAdapter.getSelectedPaths();
			if (selectedPaths.size() > 0) {
				// The selected keys are copied into an array and looked up together in the
				// background.
				workExecutor.submit(new MultiImageQueryRunnable(this, selectedPaths.toArray(new String[0])));
			} else {
				ViewUtils.showToast(this, "至少选择一张图片");
			}

		} else if (id == R.id.btnAllPics) {
			// 获取所有图片
			pickImage(4);

		} else {
			// Other views are list cells: an Integer tag marks the camera or gallery cell, and a
			// String tag is an image's key.
			if (null != tag) {
				if (tag instanceof Integer) {
					int type = (Integer) tag;
					// 0: take photo, 1: pick photo
					if (type == 0) {
						takePhoto();
					} else if (type == 1) {
						pickImage(4);
					}
				} else if (tag instanceof String) {
					// In multi-select mode a tap toggles the image. A new image is added only
					// while fewer than maxPicturesNum are selected, so with a limit of 3 and 3
					// already chosen, a fourth tap shows a toast.
					if (maxPicturesNum > 1) {
						if (!imageAdapter.getSelectedPaths().contains(tag)) {
							if (imageAdapter.getSelectedPaths().size() < this.maxPicturesNum) {
								imageAdapter.setSelected((String) tag, true);
							} else {
								ViewUtils.showToast(this, "最多可以选择" + maxPicturesNum + "张图片");
							}
						} else {
							imageAdapter.setSelected((String) tag, false);
						}
						imageAdapter.notifyDataSetChanged();
					} else {
						// In single mode a tap replaces any selection and starts the lookup at
						// once, with no commit step.
						imageAdapter.getSelectedPaths().clear();
						if (!imageAdapter.getSelectedPaths().contains(tag)) {
							imageAdapter.setSelected((String) tag, true);
						}
						workExecutor.submit(new MediaPathQueryRunnable(this, (String) tag));
					}

				}
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictures_fetch_layout);
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		cropEnabled = intent.getBooleanExtra("crop_enable", false);
		maxPicturesNum = intent.getIntExtra("max_pictures_num", 1);
		outputWidth = intent.getIntExtra("output_width", outputWidth);
		outputHeight = intent.getIntExtra("output_height", outputHeight);
		listView = (ListView) findViewById(R.id.ivLV);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		commitButton = findViewById(R.id.btnCommit);
		allPicsButton = findViewById(R.id.btnAllPics);
		commitButton.setOnClickListener(this);
		allPicsButton.setOnClickListener(this);
		// Multi-select shows the commit button; single-select shows the all-pictures button
		// instead.
		if (maxPicturesNum > 1) {
			commitButton.setVisibility(View.VISIBLE);
			allPicsButton.setVisibility(View.GONE);
		} else {
			commitButton.setVisibility(View.GONE);
			allPicsButton.setVisibility(View.VISIBLE);
		}
		takePhotoIcon = getResources().getDrawable(R.drawable.bendi_take_photo);
		pickPhotoIcon = getResources().getDrawable(R.drawable.bendi_pick_photo);
		contentResolver = getContentResolver();
		// contentResolver must be set before queryImages runs, and the cursor must exist before
		// refreshAdapter wraps it.
		queryImages();
		refreshAdapter();
		progressBar.setVisibility(View.GONE);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fixedExecutor.shutdown();
		workExecutor.shutdown();
	}

}
