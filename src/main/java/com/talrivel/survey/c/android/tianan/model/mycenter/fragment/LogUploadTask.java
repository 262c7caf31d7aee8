/*
 * Zips the log folder on external storage, uploads it and reports the outcome. onPreExecute shows
 * a WaitingDialog, and doInBackground builds the zip and the URL from the app's UWC data, then
 * uploads, logs each step and removes the zip. onPostExecute then dismisses the dialog and shows a
 * toast.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talrivel.survey.c.android.tianan.model.service.dialog.WaitingDialog;
import com.talletia.ngcc.uwc.logging.LogClass;
import com.talletia.ngcc.uwc.util.DateTimeUtil;
import com.talletia.ngcc.uwc.util.UploadUtil;
import com.talletia.ngcc.uwc.util.ZipUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogUploadTask extends AsyncTask<Void, Void, Integer> {
    private WaitingDialog progressDialog;

    LogUploadTask(MyCenterFrag frag) {
        this.frag = frag;
    }

    /**
     * Returns the code from UploadUtil.uploadPic, which showResult reads.
     */
    protected Integer doInBackground(Void[] args) {
        String sendUrl = (String) ((ChewangwangApp.getInstance())
                .getUwcClient().getUWCData().get("snapshotpath"));
        // A null or empty snapshot path is only noted in the log; the steps below still run.
        if ((sendUrl == null) || ("".equalsIgnoreCase(sendUrl))) {
            LogClass.getLogInstance().addLog("myCenter",
                    "upload log url is invalid");
        }

        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        // The zip name is built from the uid and the local time, for example uid 42 at 09:05:30 on
        // the 1st of March 2024 gives <external storage>/cUser/42_20240301090530_android.zip.
        String sendFile = String.format(Locale.ENGLISH, "%s/%s_%s_android.zip",
                Environment.getExternalStorageDirectory() + "/cUser", ChewangwangApp.getInstance().getUwcClient()
                        .getUWCData().get("uid"), sdf
                        .format(nowDate));
        // cUser/log is packed into a zip written one level up in cUser, so the archive does not
        // sit inside the folder being zipped.
        ZipUtil.zipFolder(Environment.getExternalStorageDirectory() + "/cUser/log", sendFile);
        // Adds the fixed vcid log and today's date as yyyyMMdd, so a base path P becomes
        // P?vcid=log&date= followed by eight digits.
        sendUrl = String.format(Locale.ENGLISH, "%s?vcid=%s&date=%s", new Object[]{sendUrl, "log",
                DateTimeUtil.getCurrentTime("yyyyMMdd")});
        LogClass.getLogInstance().addLog("myCenter",
                String.format("upload log url:%s, filepath:%s",
                        new Object[]{sendUrl, sendFile}));

        Integer result = Integer.valueOf(UploadUtil.uploadPic(
                sendUrl, sendFile));
        LogClass.getLogInstance().addLog("myCenter",
                String.format("upload log result:%d", new Object[]{result}));
        // The zip is removed whatever the upload returned, so archives do not build up in cUser.
        File file = new File(sendFile);
        if ((file != null) && (file.exists())) {
            file.delete();
        }
        return result;
    }

    protected void onPostExecute(Integer result) {
        showResult(result);
    }

    /**
     * Runs on the UI thread before doInBackground, so progressDialog is set by the time showResult
     * dismisses it.
     */
    protected void onPreExecute() {
        this.progressDialog = new WaitingDialog(this.frag.context, null);
        this.progressDialog.show();
    }

    private void showResult(Integer result) {
        this.progressDialog.dismiss();
        // Only 0 gives the first toast; any other code gives the second.
        if (result.intValue() == 0) {
            Toast.makeText(this.frag.context, "反馈成功",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.frag.context, "反馈失败",
                    Toast.LENGTH_SHORT).show();
        }
    }

    final MyCenterFrag frag;
}
