/*
 * Drives the upload of one case's shown images and video, with a progress bar while it runs.
 * onCreate reads the case's files from the local database and registers an UploadReceiver for the
 * four upload broadcasts. It then turns the files into upload items and gives one
 * ImageUploadThread per item to the app executor. The receiver advances the bar and starts
 * CaseFinishThread after the last item. A failure or the case-level result dismisses the dialog,
 * which unregisters the receiver. setCaseId must precede show because onCreate reads caseId.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.model.service.dao.CaseImageQuery;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartImageDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CasePartVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.CaseVideoDbModel;
import com.talrivel.survey.c.android.tianan.model.service.model.UpTakePicDataModel;
import com.talrivel.survey.client.android.tianan.userauth.UserAuthInfo;
import com.talrivel.survey.c.android.tianan.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadProgressDialog extends AlertDialog {

    /**
     * Package-private so UploadReceiver can advance the progress and compare it with the maximum.
     */
    ProgressBar progressBar;

    /**
     * Also read by CaseFinishThread as the id it broadcasts.
     */
    String caseId;

    private BroadcastReceiver receiver = new UploadReceiver(this);

    public UploadProgressDialog(Context context) {
        super(context);
    }

    /**
     * Image parts with a null or empty list are skipped. Every remaining image and every video
     * becomes one UpTakePicDataModel, with images flagged "0" and videos "1".
     */
    private List<UpTakePicDataModel> buildUploadList(List<CasePartImageDbModel> ims, CasePartVideoDbModel video){
        List<UpTakePicDataModel> cms = new ArrayList<>();
        for(CasePartImageDbModel part:ims){
            if(part.getList()==null||part.getList().size()==0){
                continue;
            }
            for(CaseImageDbModel cm:part.getList()){
                UpTakePicDataModel up = new UpTakePicDataModel();
                up.setMobile(UserAuthInfo.getMobile());
                up.setCaseUuid(part.getCaseUuid());
                up.setCaseNo(part.getCaseNo());
                // The name is the text after the last "/", so "/sdcard/case/p1.jpg" gives
                // "p1.jpg". A path with no "/" gives lastIndexOf -1, so the whole path is kept.
                up.setImgName(cm.getDataPath().substring(cm.getDataPath().lastIndexOf("/")+1));
                up.setImgPath(cm.getDataPath());
                up.setLicenseNo(part.getLicenseNo());
                up.setUseCode("");
                // Image types "16" to "20" are sent with an empty type; any other type is sent
                // unchanged.
                switch (part.getImageType()){
                    case "16":
                    case "17":
                    case "18":
                    case "19":
                    case "20":
                        up.setImgType("");
                        break;
                    default:
                        up.setImgType(part.getImageType());
                        break;
                }
                up.setSourceid(cm.getSourceid());
                up.setNativeDataId(cm.getId());
                up.setShotPlace(cm.getShotPlace());
                up.setShotTime(cm.getShotTime());
                up.setFileFlag("0");
                up.setLockFlag("0");
                // Images carry empty start and end times; only videos send their recorded ones.
                up.setStartTime("");
                up.setEndTime("");
                cms.add(up);
            }
        }
        List<CaseVideoDbModel> videoList = null;
        // A null video part, or one with no items, adds nothing, so the returned list may be
        // empty.
        if(video!=null&&video.getList()!=null&&video.getList().size()!=0){
            videoList = video.getList();
        }
        if(videoList!=null&&videoList.size()!=0){
            for(CaseVideoDbModel m:videoList){
                UpTakePicDataModel up = new UpTakePicDataModel();
                up.setMobile(UserAuthInfo.getMobile());
                up.setCaseUuid(video.getCaseUuid());
                up.setCaseNo(video.getCaseNo());
                up.setImgName(m.getDataPath().substring(m.getDataPath().lastIndexOf("/")+1));
                up.setImgPath(m.getDataPath());
                up.setLicenseNo(video.getLicenseNo());
                up.setUseCode("");
                up.setImgType(video.getImageType());
                up.setSourceid(m.getSourceid());
                up.setNativeDataId(m.getId());
                up.setShotPlace(m.getShotPlace());
                up.setShotTime(m.getShotTime());
                up.setFileFlag("1");
                up.setLockFlag("0");
                up.setStartTime(m.getStartTime());
                up.setEndTime(m.getEndTime());
                cms.add(up);
            }
        }
        return cms;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    @Override
    public void dismiss() {
        // Unregistered once: a second dismiss (another failed upload's broadcast) finds it gone.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_service_take_pic_up_data_dialog);
        progressBar= (ProgressBar) findViewById(R.id.progressBar);

        List<CasePartImageDbModel> partImageModels = CaseImageQuery.listShownImages(caseId);
        CasePartVideoDbModel partVideoModels = CaseImageQuery.findPartVideo(caseId);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MODEL_UP_TASK_FINISH");
        filter.addAction("ACTION_MODEL_UP_TASK_FAIL");
        filter.addAction("ACTION_All_MODEL_UP_TASK_FINISH");
        filter.addAction("ACTION_ALL_MODEL_UP_TASK_FAIL");
        // From API 33 a runtime receiver must declare whether it is exported; marking it not
        // exported keeps other apps from delivering these actions to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }

        List<UpTakePicDataModel> tasks = buildUploadList(partImageModels, partVideoModels);
        // With nothing to upload, the dialog shows a toast and closes at once; dismiss also
        // unregisters the receiver just registered.
        if(tasks.size()==0){
            ToastUtils.showToast(getContext(),"no case up data");
            dismiss();
        }else{
            // The maximum equals the item count, which is how UploadReceiver recognises the last
            // finished item.
            progressBar.setMax(tasks.size());
            // The receiver was registered above before any thread starts, so no item's broadcast
            // is sent before it is listening.
            for(UpTakePicDataModel task:tasks){
                ChewangwangApp.getInstance().getExecutor().execute(new ImageUploadThread(this,task));
            }
        }
    }
}
