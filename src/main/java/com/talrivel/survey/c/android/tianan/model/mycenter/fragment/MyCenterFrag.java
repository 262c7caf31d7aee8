/*
 * Builds the personal-center screen as a list view whose content is a header layout, loads the
 * nickname, avatar and backdrop from the server, and lets the user view those images full screen
 * and replace them. Replacing takes several steps. Tapping an image opens TecImgScanActivity. When
 * this fragment resumes, it reads and clears TecImgScanActivity.pendingEditMode and, if it is set,
 * opens the picture picker. The picked file is uploaded on a separate thread, and updateHeadImage
 * or updateBackImage then shows the new id and saves it on the server. Replies to the calls made
 * here arrive in responseHandler, told apart by the NET_ codes, and pickHead carries the
 * avatar-or-backdrop choice from onResume to onActivityResult.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;
import com.talrivel.survey.client.android.tianan.activity.PicturesFecthActivity;
import com.talrivel.survey.client.android.tianan.activity.TecImgScanActivity;
import com.talrivel.survey.client.android.tianan.model.mycenter.activity.SurveySettingActivity;
import com.talrivel.survey.client.android.tianan.model.mycenter.activity.TeceasySettingActivity;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;
import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 我的：头像、昵称和背景图（全屏查看，编辑时拍照/相册裁切后上传），设置、清晰度、上传日志
 */
public class MyCenterFrag extends Fragment implements View.OnClickListener {

    /**
     * Request code for the picker started in onResume; onActivityResult ignores any other code.
     */
    private static final int REQUEST_PICK = 1;
    /**
     * Codes passed to ApiRequests and handed back to responseHandler.receive, so its switch can
     * tell the profile load apart from the two save replies.
     */
    private static final int NET_CONFIG = 1007;
    private static final int NET_HEAD = 1005;
    private static final int NET_BACKDROP = 1011;

    /**
     * Set from getActivity() in onCreateView and used for toasts, intents and the receiver, so it
     * is null until the view has been created.
     */
    Context context;
    TextView nicknameText;
    ImageView headImage;
    private ImageView backImage;
    /** 当前头像id */
    String imageId;
    /**
     * Backdrop id last loaded or uploaded; showImage passes it to the viewer, using an empty
     * string when it is null.
     */
    private String backImageId;

    /**
     * For the avatar, an empty URI and a failed load both show default_head. Images are cached in
     * memory and on disk, and EXIF orientation is applied.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head)
            .showImageOnFail(R.drawable.default_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    /**
     * The backdrop falls back to bg_mycenter only when loading fails.
     */
    private DisplayImageOptions backOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.bg_mycenter)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Registered in onCreateView and unregistered in onDestroyView; the two calls must stay
     * paired, since unregistering a receiver that is not registered throws.
     */
    private BroadcastReceiver userInfoReceiver = new UserInfoChangeReceiver(this);

    /** 取资料、保存头像id和背景id的回复 */
    NetResponseHandler2 responseHandler = new NetResponseHandler2() {
        @Override
        public void receive(int what, boolean result, Intent data) {
            switch (what) {
                case NET_CONFIG:
                    String name = data.getStringExtra("realname");
                    // A missing name shows as empty text.
                    nicknameText.setText(name == null ? "" : name);
                    String id = data.getStringExtra("imageid");
                    // Only a non-empty id starts a load. The avatar URL is IMAGE_URL + id +
                    // "_tiny", while the backdrop uses the bare id.
                    if (id != null && id.length() > 0) {
                        ImageLoader.getInstance().displayImage(ServerConfig.IMAGE_URL + id + "_tiny", headImage, displayOptions);
                    }
                    // Stored even when null or empty, so the settings screen and the viewer get
                    // the server's value as it is.
                    imageId = id;
                    String back = data.getStringExtra("backdrop");
                    if (back != null && back.length() > 0) {
                        // Unlike imageId, backImageId keeps its old value when the reply has no
                        // backdrop, and the image already shown stays.
                        backImageId = back;
                        ImageLoader.getInstance().displayImage(ServerConfig.IMAGE_URL + back, backImage, backOptions);
                    }
                    break;
                case NET_HEAD:
                // Both save replies end in the same toast.
                case NET_BACKDROP:
                    ToastUtils.showToast(context, "设置成功");
                    break;
            }
        }

        @Override
        public void timeout(int what) {
            ToastUtils.showToast(context, "超时请重试");
        }

        @Override
        public void netConnectLost(int what) {
            ToastUtils.showToast(context, "网络连接失败");
        }
    };

    /** 上传图片时选的是头像(true)还是背景 */
    private boolean pickHead;

    /** 从上传线程调用，提示放到主线程 */
    static void showMessage(final MyCenterFrag frag, final String msg) {
        // Both parameters are final so the anonymous runnable can capture them; the toast shows
        // when the handler's queue reaches it.
        frag.responseHandler.post(new Runnable() {
            public void run() {
                ToastUtils.showToast(frag.context, msg);
            }
        });
    }

    /** 头像上传成功：显示并保存到资料 */
    static void updateHeadImage(MyCenterFrag frag, String id) {
        // Set before the save request, so the settings screen and the viewer see the new id at
        // once.
        frag.imageId = id;
        ImageLoader.getInstance().displayImage(ServerConfig.IMAGE_URL + id + "_tiny", frag.headImage, frag.displayOptions);
        Intent i = new Intent();
        i.putExtra("imageid", id);
        // Saves the avatar through the same setConfig call that stores profile fields; its reply
        // comes back as NET_HEAD.
        ApiRequests.setConfig(frag.responseHandler, NET_HEAD, i);
    }

    /** 背景上传成功：显示并保存 */
    static void updateBackImage(MyCenterFrag frag, String id) {
        // The backdrop has its own save request, answered as NET_BACKDROP.
        frag.backImageId = id;
        ImageLoader.getInstance().displayImage(ServerConfig.IMAGE_URL + id, frag.backImage, frag.backOptions);
        ApiRequests.updateBackdropCid(frag.responseHandler, NET_BACKDROP, id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // Inflated without a parent because it becomes a list header rather than a child of
        // container.
        View header = inflater.inflate(R.layout.frag_my_center, null);
        nicknameText = (TextView) header.findViewById(R.id.txt_mycenter_nickname);
        headImage = (ImageView) header.findViewById(R.id.img_mycenter_head);
        backImage = (ImageView) header.findViewById(R.id.img_mycenter_bg);
        headImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        header.findViewById(R.id.rl_mycenter_setting).setOnClickListener(this);
        header.findViewById(R.id.rl_mycenter_resolution).setOnClickListener(this);
        header.findViewById(R.id.rl_mycenter_feedback).setOnClickListener(this);
        ListView listView = new ListView(context);
        // The header is added before setAdapter because older ListView versions accept headers
        // only in that order.
        listView.addHeaderView(header);
        listView.setAdapter(new EmptyAdapter(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("teceasy.action.modify.user.info");
        // Registered on every view creation, matching the unregister in onDestroyView.
        context.registerReceiver(userInfoReceiver, filter);
        // Its reply fills the nickname and both images in the NET_CONFIG branch.
        ApiRequests.getConfig(responseHandler, NET_CONFIG);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        context.unregisterReceiver(userInfoReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_mycenter_head:
                showImage(true);
                break;
            case R.id.img_mycenter_bg:
                showImage(false);
                break;
            case R.id.rl_mycenter_setting: {
                Intent intent = new Intent(context, TeceasySettingActivity.class);
                // Passes the displayed nickname and the current avatar id, which may be null.
                intent.putExtra("name", nicknameText.getText().toString());
                intent.putExtra("imageid", imageId);
                startActivity(intent);
                break;
            }
            case R.id.rl_mycenter_resolution:
                startActivity(new Intent(context, SurveySettingActivity.class));
                break;
            case R.id.rl_mycenter_feedback:
                new LogUploadTask(this).execute();
                break;
        }
    }

    /** 全屏查看；点“编辑”后回到本页时选择新图片(edite 1 头像, 2 背景)；背景图为空时查看页显示默认背景(from 1) */
    private void showImage(boolean head) {
        // The viewer always gets a one-element array, with a null id turned into "".
        String id = head ? imageId : backImageId;
        Intent intent = new Intent(context, TecImgScanActivity.class);
        intent.putExtra("imageId", new String[]{id == null ? "" : id});
        intent.putExtra("from", head ? 0 : 1);
        intent.putExtra("edite", head ? 1 : 2);
        startActivity(intent);
    }

    /** 拍照或从相册选择，裁切后返回图片路径：头像300x300，背景720x360 */
    @Override
    public void onResume() {
        super.onResume();
        // The static flag is read and then cleared, so a later resume does not open the picker
        // again; 0 means no edit was asked for.
        int edit = TecImgScanActivity.pendingEditMode;
        TecImgScanActivity.pendingEditMode = 0;
        if (edit != 0) {
            // Mode 1 picks the avatar, and any other nonzero mode picks the backdrop.
            pickHead = edit == 1;
            Intent intent = new Intent(context, PicturesFecthActivity.class);
            intent.putExtra("crop_enable", true);
            intent.putExtra("max_pictures_num", 1);
            // For example, mode 2 asks for a 720x360 crop, and mode 1 for 300x300.
            intent.putExtra("output_width", pickHead ? 300 : 720);
            intent.putExtra("output_height", pickHead ? 300 : 360);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick stops here.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Only the first path is used, matching max_pictures_num 1.
        String[] results = data == null ? null : data.getStringArrayExtra("results");
        if (requestCode == REQUEST_PICK && results != null && results.length > 0) {
            File file = new File(results[0]);
            if (pickHead) {
                // Each upload thread is given the fragment so it can call back into it with the
                // uploaded id.
                new ImageUploadThread(this, file).start();
            } else {
                new BackdropUploadThread(this, file).start();
            }
        }
    }
}
