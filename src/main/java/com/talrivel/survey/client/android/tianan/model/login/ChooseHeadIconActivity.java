/*
 * Lets the user pick a profile picture, either one of nine bundled default icons or a photo taken
 * with the camera. onCreate reads the screen size first, because both the icon row and the big
 * preview are sized from the screen width. buildIconList then adds one tappable ImageView per
 * default icon and selects the first. Camera results come back through onActivityResult, which
 * decodes photoFile into the inherited photoBitmap and shows it in headIcon. Submitting shows a
 * progress dialog and starts an ImageUploadThread.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.BitmapFileUtils;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.client.android.tianan.activity.BasePhotoActivity;
import com.talrivel.survey.c.android.tianan.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择头像页面
 */
public class ChooseHeadIconActivity extends BasePhotoActivity implements View.OnClickListener {
    /**
     * Each resource id is also stored as its view's tag, so the click listener can tell which
     * default was chosen.
     */
    private int[] defaultIcons = new int[]{
            R.drawable.defaultbm1, R.drawable.defaultbm2, R.drawable.defaultbm3, R.drawable.defaultbm4, R.drawable.defaultbm5,
            R.drawable.defaultbm6, R.drawable.defaultbm7, R.drawable.defaultbm8, R.drawable.defaultbm9
    };

    CircleImageView headIcon;
    private LinearLayout iconContainer;
    private int screenWidth;
    private int screenHeight;
    private final int iconWidth = 150;
    private final int iconHeight = 150;
    Bitmap headBitmap;
    Uri photoUri;
    boolean fromGallery = true;
    /**
     * One worker thread, so tasks given to it run one at a time.
     */
    ExecutorService executor = Executors.newFixedThreadPool(1);
    Handler uiHandler = new ChooseHeadHandler(this);
    NetResponseHandler2 uploadHandler = new ChooseHeadResponseHandler(this);

    /**
     * Decodes from the file's absolute path. On failure photoBitmap stays null and a toast reports
     * it, so callers can pass a null bitmap on.
     */
    private void loadBitmap(File file) {
        photoBitmap = BitmapFileUtils.decodeBitmap(file.getAbsolutePath());
        if (photoBitmap == null) {
            Toast.makeText(getApplicationContext(), "获取图片失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the work onto uploadHandler instead of running it on the calling thread.
     */
    void uploadIcon(String token) {
        uploadHandler.post(new ShowToastRunnable(this, token));
    }

    /**
     * Writes a JPEG at quality 80 under external storage /tecc/; the stream is closed even if
     * compress or flush throws.
     */
    public File saveBitmap(Bitmap bitmap, String fileName)
            throws IOException {
        String str = Environment.getExternalStorageDirectory().getPath() + "/tecc/";
        File file = new File(str);
        if (!file.exists()) {
            // The mkdirs result is not checked; a failure surfaces as an exception from the
            // FileOutputStream below.
            file.mkdirs();
        }
        // An existing file with the same name is overwritten.
        file = new File(str + fileName);
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file));
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
        } finally {
            stream.close();
        }
        return file;
    }

    protected void buildIconList() {
        // Each default icon is a square one seventh of the screen width, e.g. 1080 px wide gives
        // 154 px squares.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.screenWidth / 7, this.screenWidth / 7);
        for (int i = 0; i < this.defaultIcons.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(this.defaultIcons[i]);
            if (i == 0) {
            } else {
                // Every icon after the first has a left margin of 20; each gets its own copy of params.
                params.leftMargin = (20);
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(params));
            imageView.setTag(this.defaultIcons[i]);
            this.iconContainer.addView(imageView);
            imageView.setOnClickListener(new HeadIconClickListener(this));
        }
        // Selecting the first icon by code puts a default in place before the user chooses; this
        // needs at least one icon in defaultIcons.
        this.iconContainer.getChildAt(0).performClick();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    return;
                case 0:
                    // Request 0 decodes the file, then shows the decoded bitmap, so a failed
                    // decode passes null to headIcon.
                    if (photoFile.exists()) {
                        loadBitmap(photoFile);
                        headIcon.setImageBitmap(photoBitmap);
                    }
                    return;
                case 2:
                    // Request 2 shows the file through ImageLoader first, then decodes it so
                    // photoBitmap is ready for upload.
                    ImageLoader.getInstance().displayImage(Uri.fromFile(photoFile).toString(), headIcon);
                    loadBitmap(photoFile);
                    return;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_camera:
                // Marks the picture as coming from the camera before the capture starts.
                fromGallery = false;
                openCamera(true);
                break;
            case R.id.regist_submit:
                showProgressDialog();
                // The upload runs on its own thread; the progress dialog is shown first so the
                // user sees the work start.
                new ImageUploadThread(this).start();
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These must be read before buildIconList, which sizes icons from screenWidth.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        setContentView(R.layout.choose_head_icon);
        TitleBarHelper.setupTitleBar(this, getResources().getString(R.string.txt_back), "选择一个头像");
        this.iconContainer = ((LinearLayout) findViewById(R.id.ll_alternative_icons_container));
        this.headIcon = ((CircleImageView) findViewById(R.id.img_head_icon));
        buildIconList();
        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headIcon.getLayoutParams();
        // The preview is a square one third of the screen width, e.g. 360 px on a 1080 px screen.
        headParams.width = screenWidth / 3;
        headParams.height = screenWidth / 3;
        headIcon.setLayoutParams(headParams);
        ((RelativeLayout) findViewById(R.id.regist_camera)).setOnClickListener(this);
        ((TextView) findViewById(R.id.regist_submit)).setOnClickListener(this);
    }

}
