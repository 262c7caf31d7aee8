/*
 * Gives subclasses one place to obtain a picture: openCamera either shows a chooser dialog or goes
 * straight to the camera. Both takePhoto and pickPhoto first point the static photoFile at a fresh
 * timestamped file in the app's pictures folder. The camera writes to that file itself through
 * EXTRA_OUTPUT. For a gallery pick, onActivityResult copies the chosen content into the same file,
 * so a subclass reads photoFile after calling super.onActivityResult.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册取图的基类：结果图片都放在photoFile，请求码0为拍照，2为相册
 */
public class BasePhotoActivity extends TecBaseActivity {
	/**
	 * Static, so every instance sees the same path; it is replaced on each take or pick.
	 */
	public static File photoFile;
	protected Bitmap photoBitmap;

	/** chooseSource为true时先让用户选择拍照或相册，否则直接拍照 */
	protected void openCamera(boolean chooseSource) {
		if (chooseSource) {
			new AlertDialog.Builder(this).setTitle("选择图片")
					.setItems(new String[] { "拍照", "从相册选择" }, new BasePhotoClickListener(this))
					.setNegativeButton("取消", new BasePhotoDismissListener(this)).show();
		} else {
			takePhoto();
		}
	}

	private File newPhotoFile() {
		// When getExternalFilesDir returns null, for example with no shared storage mounted, the
		// file goes to internal storage instead.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	void takePhoto() {
		photoFile = newPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
		startForResult(intent, 0);
	}

	void pickPhoto() {
		photoFile = newPhotoFile();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startForResult(intent, 2);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			// Any exception, such as no app handling the intent, becomes a short toast instead of
			// a crash.
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			Toast.makeText(this, "无法获取图片", Toast.LENGTH_SHORT).show();
		}
	}

	/** 相册选中的图片先复制到photoFile，子类再从photoFile读取 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try (InputStream in = getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(photoFile)) {
				byte[] buf = new byte[8192];
				// Copies in 8 KB blocks until read returns -1 or 0; any failure is only printed
				// and not reported to the user.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
