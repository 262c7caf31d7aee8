/*
 * Lets the user edit their profile. onCreate asks for the config, public info and user attributes
 * with reply codes 1007 to 1009, and all replies go to the one netHandler. Each text field opens
 * an input dialog tagged with its own code: 1000 to 1002, or 1010. A new head picture comes from
 * the gallery or the camera, is cropped to a square of at most 300×300 and uploaded by
 * ImageUploadThread, and then updateHeadIcon saves the new id with code 1005. Labels are edited on
 * CircleLabelActivity and fetched again when that screen returns.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.entity.KeyValuePair;
import com.talrivel.survey.c.android.tianan.util.ByteLimitTextWatcher;
import com.talrivel.survey.c.android.tianan.util.TitleBarHelper;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.c.android.tianan.util.TruncateListener;
import com.talrivel.survey.client.android.tianan.activity.TecBaseActivity;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.client.android.tianan.userauth.ImageCropper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.List;

/**
 * 修改个人资料：头像、昵称、公司、职位、邮箱；标签和手机只显示
 */
public class TeceasyModifyInfoActivity extends TecBaseActivity implements View.OnClickListener
{
	/**
	 * Request codes for startActivityForResult, kept apart from the 1000-range codes used for
	 * network replies.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;
	private static final int REQUEST_CROP = 3;
	private static final int REQUEST_LABEL = 4;

	/**
	 * One handler receives every server reply, and the request code sent with each call tells the
	 * replies apart.
	 */
	NetResponseHandler2 netHandler = new ModifyInfoResponseHandler(this);

	/**
	 * Shows default_head both when the uri is empty and when loading fails; images are cached in
	 * memory and on disk, and EXIF rotation is applied.
	 */
	DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_head)
			.showImageOnFail(R.drawable.default_head)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();

	ImageView headIcon;
	TextView realNameText, companyText, postText, emailText, mobileText, personLabelText;
	/**
	 * Image id of the current head picture, sent in the user-info broadcast.
	 */
	String headImageId;
	/** getconfig里的name，本页不显示 */
	String nickName;

	/**
	 * Set only when the camera is opened, and checked for existence when the result returns.
	 */
	private File cameraFile;
	private File cropFile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_modify_info);
		TitleBarHelper.setupTitleBar(this, getResources().getString(R.string.txt_back), "个人资料");
		headIcon = (ImageView) findViewById(R.id.img_modify_head);
		realNameText = (TextView) findViewById(R.id.txt_modify_realname);
		companyText = (TextView) findViewById(R.id.txt_modify_company);
		postText = (TextView) findViewById(R.id.txt_modify_post);
		emailText = (TextView) findViewById(R.id.txt_modify_email);
		mobileText = (TextView) findViewById(R.id.txt_modify_mobile);
		personLabelText = (TextView) findViewById(R.id.txt_modify_label);
		findViewById(R.id.rl_modify_head).setOnClickListener(this);
		findViewById(R.id.rl_modify_realname).setOnClickListener(this);
		findViewById(R.id.rl_modify_company).setOnClickListener(this);
		findViewById(R.id.rl_modify_post).setOnClickListener(this);
		findViewById(R.id.rl_modify_email).setOnClickListener(this);
		findViewById(R.id.rl_modify_label).setOnClickListener(this);

		// May be null if the extra is missing; it is passed unchanged to both requests.
		String cid = getIntent().getStringExtra("cid");
		ApiRequests.getConfig(netHandler, 1007);
		ApiRequests.getPubInfo(netHandler, 1008, cid);
		ApiRequests.queryUserAttribute(netHandler, 1009, cid, null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.rl_modify_head:
			// Item 0 is the gallery and item 1 the camera; DialogChoiceListener receives that
			// index.
			new AlertDialog.Builder(this).setTitle("设置头像")
					.setItems(new String[] { "从相册选择", "拍照" }, new DialogChoiceListener(this))
					.setNegativeButton("取消", new ModifyInfoCancelListener(this)).show();
			break;
		case R.id.rl_modify_realname:
			showInputDialog("昵称", "realname", 1010, realNameText);
			break;
		case R.id.rl_modify_company:
			showInputDialog("公司", "company", 1000, companyText);
			break;
		case R.id.rl_modify_post:
			showInputDialog("职位", "title", 1002, postText);
			break;
		case R.id.rl_modify_email:
			showInputDialog("邮箱", "email", 1001, emailText);
			break;
		case R.id.rl_modify_label:
			// SOURCE_TYPE 2 is passed to the label screen, and its return triggers a refetch
			// whatever the result code.
			startActivityForResult(new Intent(this, CircleLabelActivity.class).putExtra("SOURCE_TYPE", 2), REQUEST_LABEL);
			break;
		}
	}

	/** 输入框预填当前值，确定后按key和请求码发setconfig */
	private void showInputDialog(String title, String key, int requestCode, TextView current)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.input_txt_view, null);
		EditText editText = (EditText) view.findViewById(R.id.et_content);
		editText.setSingleLine();
		editText.setText(current.getText());
		// Puts the cursor at the end of the pre-filled text.
		editText.setSelection(editText.getText().length());
		TruncateListener limit;
		// The byte limit is 24 for the nickname and 60 for every other field; company and the rest
		// share 60 but get different listeners, each handed to ByteLimitTextWatcher with that
		// limit.
		int maxBytes = 60;
		if (key.equals("realname"))
		{
			limit = new NicknameLimitAlertListener(this, editText);
			maxBytes = 24;
		} else if (key.equals("company"))
		{
			limit = new NameLimitAlertListener(this, editText);
		} else
		{
			limit = new TextLimitAlertListener(this, editText);
		}
		editText.addTextChangedListener(new ByteLimitTextWatcher(maxBytes, limit));
		new AlertDialog.Builder(this).setTitle(title).setView(view)
				.setPositiveButton("确定", new ModifyInfoConfirmListener(this, editText, key, requestCode))
				.setNegativeButton("取消", new ModifyInfoCancelListener(this)).show();
	}

	private File newImageFile(String prefix)
	{
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null)
		{
			// Falls back to internal storage when getExternalFilesDir returns null.
			dir = getFilesDir();
		}
		return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
	}

	void openGallery()
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try
		{
			startActivityForResult(intent, REQUEST_GALLERY);
		} catch (Exception e)
		{
			ToastUtils.showToast(this, "获取图片数据失败");
		}
	}

	/** 拍照，照片写入cameraFile */
	void openCamera()
	{
		// The name carries a millisecond timestamp, so each shot gets its own file name.
		cameraFile = newImageFile("head_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		try
		{
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e)
		{
			ToastUtils.showToast(this, "图片获取失败");
		}
	}

	private void cropImage(Uri source)
	{
		cropFile = newImageFile("crop_");
		// The crop is a square of at most 300×300, written to a new crop_ file, and its result
		// returns with REQUEST_CROP.
		new ImageCropper(source).output(Uri.fromFile(cropFile)).withMaxSize(300, 300).withAspect(1, 1)
				.start(this, REQUEST_CROP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 标签页保存后按返回回来，重新取标签
		if (requestCode == REQUEST_LABEL)
		{
			// Uses the cid from the launching intent again, as onCreate does.
			ApiRequests.queryUserAttribute(netHandler, 1009, getIntent().getStringExtra("cid"), null);
			return;
		}
		if (resultCode != RESULT_OK)
		{
			return;
		}
		switch (requestCode)
		{
		case REQUEST_CAMERA:
			// For the camera the result intent is not read; success is judged only by the file
			// existing.
			if (cameraFile != null && cameraFile.exists())
			{
				cropImage(Uri.fromFile(cameraFile));
			}
			break;
		case REQUEST_GALLERY:
			if (data != null && data.getData() != null)
			{
				// A gallery result is cropped straight from its content uri, without first being
				// copied to a file.
				cropImage(data.getData());
			}
			break;
		case REQUEST_CROP:
			if (cropFile != null && cropFile.exists())
			{
				// Uploads the cropped file on a separate thread.
				new ImageUploadThread(this, cropFile).start();
			}
			break;
		}
	}

	/** 工作线程调用，提示放到主线程 */
	void postUiUpdate(String text)
	{
		netHandler.post(new ToastRunnable(this, text));
	}

	/** 上传成功后把新头像id保存到资料，回复1005时更新显示并广播 */
	void updateHeadIcon(String imageId)
	{
		Intent i = new Intent();
		i.putExtra("imageid", imageId);
		ApiRequests.setConfig(netHandler, 1005, i);
	}

	/** 通知设置页和我的页面更新昵称与头像 */
	void broadcastUserInfo(Intent message)
	{
		// Both values are read at call time, so the broadcast carries whatever realNameText and
		// headImageId hold at that moment.
		Intent i = new Intent("teceasy.action.modify.user.info");
		i.putExtra("realname", realNameText.getText().toString());
		i.putExtra("imageid", headImageId);
		sendBroadcast(i);
	}

	void showLabels(List<KeyValuePair> pairs)
	{
		// Joins the label values with single spaces: for example, values A, B and C give "A B C",
		// and an empty list clears the text.
		StringBuilder sb = new StringBuilder();
		for (KeyValuePair pair : pairs)
		{
			if (sb.length() > 0)
			{
				sb.append(" ");
			}
			sb.append(pair.value);
		}
		personLabelText.setText(sb.toString());
	}
}
