/*
 * Takes the network reply to a feedback submission, hides the page's progress dialog and shows a
 * success or failure toast. Message code 1000 clears the input on success and keeps the page open.
 * Code 1001 hands the trimmed text back to the caller with result code 100 and closes the page.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.Intent;
import android.widget.Toast;

import com.ez08.support.net.NetResponseHandler2;

class FeedBackResponseHandler extends NetResponseHandler2 {

    final FeedBackActivity activity;

    FeedBackResponseHandler(FeedBackActivity aty) {
        activity = aty;
    }

    @Override
    public void receive(int msgWhat, boolean success, Intent data) {
        // Dismissed before the switch, so the spinner closes for every code, including ones with
        // no case.
        activity.progressDialog.dismiss();

        switch (msgWhat) {
            case 1000: {
                if (success) {
                    Toast.makeText(activity.getApplicationContext(), "提交成功!", Toast.LENGTH_LONG).show();
                    activity.feedbackInput.setText("");
                } else {
                    Toast.makeText(activity.getApplicationContext(), "提交失败!", Toast.LENGTH_LONG).show();
                }
            }
            break;
            case 1001: {
                if (success) {
                    Toast.makeText(activity.getApplicationContext(), "提交成功!", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    // The text is read before finish, while the input still holds it, so the
                    // caller receives what was sent.
                    intent.putExtra("content", activity.feedbackInput.getText().toString().trim());
                    activity.setResult(100, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "提交失败!", Toast.LENGTH_LONG).show();
                }
            }
            break;
        }
    }

}
