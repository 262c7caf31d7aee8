/*
 * Keeps the nickname field within 36 bytes. While the activity allows submission, it sends the
 * trimmed nickname as a pinyin-name query with request code 100 after each edit. onTextChanged
 * stores the text in activity.nickNameText and afterTextChanged reads it from there.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.talrivel.survey.client.android.tianan.net.ApiRequests;

class UserInfoTextWatcher implements TextWatcher {
    final SetUserInfoActivity activity;

    UserInfoTextWatcher(SetUserInfoActivity setuserinfoactivity) {
        activity = setuserinfoactivity;
    }

    /**
     * Runs after every edit, after onTextChanged has stored the new text in activity.nickNameText.
     */
    public void afterTextChanged(Editable editable) {
        if (!TextUtils.isEmpty(activity.nickNameText)) {
            String s = activity.truncateByBytes(activity.nickNameText, 36);
            if (!TextUtils.isEmpty(s) && !s.equals(activity.nickNameText)) {
                // Replacing the text fires this watcher again with the shortened value.
                activity.nickNameEdit.setTextKeepState(s);
            }
        }
        // The query uses the field's current text, so it sends the shortened nickname whenever
        // truncation just happened.
        if (activity.canSubmit)
            ApiRequests.queryPinyinName(activity.netHandler, 100, activity.nickNameEdit.getText().toString().trim());
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        activity.nickNameText = String.valueOf(charsequence);
    }
}
