/*
 * One screen handles two kinds of free-text input, chosen by the "feedback" extra. Type 0, the
 * default, posts new feedback; type 1 relabels the screen and sends the text as a memo for the
 * item named by the "id" extra. On the submit button the trimmed text must be non-empty and the
 * network available; then the matching request goes out through FeedBackResponseHandler and a
 * waiting dialog is shown.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;
import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;
import com.talrivel.survey.client.android.tianan.net.ApiRequests;

public class FeedBackActivity extends CheWWBaseActivity implements View.OnClickListener {

    ProgressDialog progressDialog;
    EditText feedbackInput;
    private int feedbackType;
    private String feedbackId = "";
    /**
     * Numbers passed with each request so that add and edit calls carry different values to the
     * shared handler.
     */
    private final int addRequestId = 1000;
    private final int editRequestId = 1001;

    NetResponseHandler2 responseHandler = new FeedBackResponseHandler(this);

    private void showWaitingDialog() {
        // Empty title and message, not indeterminate, and cancelable, so the user can dismiss it
        // with back.
        progressDialog = ProgressDialog.show(this, "", "", false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_back_btn:
                String message = feedbackInput.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(getApplicationContext(), "请输入内容!", Toast.LENGTH_LONG).show();
                    return;
                }
                // Without a network nothing is sent and no waiting dialog appears.
                if (!isNetworkAvailable()) {
                    return;
                }
                // Any other type value sends nothing.
                switch (feedbackType) {
                    case 0:
                        ApiRequests.addFeedback(responseHandler, addRequestId, message);
                        showWaitingDialog();
                        break;
                    case 1:
                        ApiRequests.updateOrderMemo(responseHandler, editRequestId, feedbackId, message);
                        showWaitingDialog();
                        break;
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; pan mode shifts the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        TextView title = (TextView)findViewById(R.id.feeed_back_title);
        Intent intent = getIntent();
        feedbackType = intent.getIntExtra("feedback", 0);
        switch (feedbackType) {
            case 1:
                title.setText("备注");
                findViewById(R.id.feed_back_des).setVisibility(View.GONE);
                // Only used by type 1; for type 0 feedbackId stays "".
                feedbackId = intent.getStringExtra("id");
                break;
        }
        findViewById(R.id.feed_back_btn).setOnClickListener(this);
        feedbackInput = (EditText)findViewById(R.id.feed_back_editetext);
        findViewById(R.id.img_back).setOnClickListener(this);
    }
}
