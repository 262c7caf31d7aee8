/*
 * Lets the user draft a rescue text message. onCreate starts a location client that reports to
 * locationListener. The send button builds a message from the user name, the phone, the public
 * location field and an optional remark, then opens it through a SENDTO intent. A new progress
 * dialog is created on each show and closed through dismissProgress, and the location client is
 * stopped in onDestroy.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.userauth.UserSession;

public class ForRescueActivity extends CheWWBaseActivity
    implements View.OnClickListener
{

    LocationClient locationClient;
    public ForRescueLocationListener locationListener;
    public String location;
    ProgressDialog progressDialog;
    private EditText remarkEdit;
    TextView locationView;

    public String contactInfo;

    public ForRescueActivity()
    {
        super();
        // The listener is built in the constructor, so it exists before onCreate registers it with
        // the location client.
        locationListener = new ForRescueLocationListener(this);
    }

    @Override
    public void dismissProgress()
    {
        // The null check covers calls made before any dialog has been created.
        if(progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.for_rescue_layout);
        locationView = (TextView)findViewById(R.id.rescue_location_tv);
        remarkEdit = (EditText)findViewById(R.id.remark_edite);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Requests a location fix every 1000 ms in bd09ll coordinates, with GPS enabled and full
        // address data.
        option.setScanSpan(1000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        // The client is started only after the options are set, so the first request already uses
        // them.
        locationClient.start();
        Button sendButton = (Button)findViewById(R.id.rescue_send_msg);
        Button locateButton = (Button)findViewById(R.id.rescue_local_btn);
        sendButton.setOnClickListener(this);
        locateButton.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the client before super.onDestroy ends the periodic requests begun in onCreate.
        locationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.img_back:
            finish();
            break;

        case R.id.rescue_local_btn:
            // The locate button only shows the spinner and triggers no request here.
            showProgressDialog();
            break;

        case R.id.rescue_send_msg:
            {
                // The spinner is shown before the messaging app opens, and it stays up until
                // dismissed or cancelled.
                showProgressDialog();
                Uri uri = Uri.parse("smsto:13900000000");
                String remark = remarkEdit.getText().toString();
                String message;
                // An empty remark selects the shorter text without the remark part. Whitespace
                // counts as a remark, since TextUtils.isEmpty checks only the length.
                if(!TextUtils.isEmpty(remark))
                    message = (new StringBuilder(String.valueOf(UserSession.getUserName()))).append(",\n\u8054\u7CFB\u7535\u8BDD\uFF1A").append(UserSession.getPhone()).append("\n\u4F4D\u4E8E").append(location).append(" \u53D1\u751F\u6545\u969C\uFF0C\u8BF7\u53CA\u65F6\u4E0E\u8F66\u4E3B\u8054\u7CFB\u3002\n\u5907\u6CE8\uFF1A").append(remark).toString();
                else
                    message = (new StringBuilder(String.valueOf(UserSession.getUserName()))).append(",\n\u8054\u7CFB\u7535\u8BDD:").append(UserSession.getPhone()).append("\n\u4F4D\u4E8E").append(location).append(" \u53D1\u751F\u6545\u969C\uFF0C\u8BF7\u53CA\u65F6\u4E0E\u8F66\u4E3B\u8054\u7CFB\u3002").toString();
                // SENDTO with an smsto uri opens a draft with sms_body filled in. Nothing is sent
                // until the user confirms.
                Intent intent = new Intent("android.intent.action.SENDTO", uri);
                intent.putExtra("sms_body", message);
                startActivity(intent);
                break;
            }

        default:
            break;
        }
    }

    @Override
    protected void showProgressDialog()
    {
        // Each call creates a new dialog and replaces the reference, so dismissProgress reaches
        // only the latest one.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("\u8BF7\u7A0D\u5019...");
        progressDialog.setCancelable(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Dialogs are shown from the main thread. On any other thread the work is passed to
        // runOnUiThread as a ForRescueProgressRunnable.
        if(Thread.currentThread() == Looper.getMainLooper().getThread())
            progressDialog.show();
        else
            runOnUiThread(new ForRescueProgressRunnable(this));
    }
}
