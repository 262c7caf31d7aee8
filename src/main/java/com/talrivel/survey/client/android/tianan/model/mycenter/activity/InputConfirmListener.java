/*
 * Handles the confirm button of a text-input dialog by copying the typed text into the TextView
 * given at construction.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 对话框确定按钮事件监听器
 */
class InputConfirmListener implements DialogInterface.OnClickListener {

    final CarInfoManageActivity activity;

    final EditText inputText;

    final int fieldType;

    final TextView valueView;

    /**
     * 构造函数
     *
     * @param inputText  输入字符对象
     * @param type       操作类型
     * @param valueView  显示输入字符对象
     */
    InputConfirmListener(CarInfoManageActivity activity, EditText inputText, int type, TextView valueView) {
        this.activity = activity;
        this.inputText = inputText;
        this.fieldType = type;
        this.valueView = valueView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String val = inputText.getText().toString();
        // For fieldType 3 the text is copied even when it is empty, so that field can be cleared.
        // For every other type only the check below runs, and it copies only non-empty text, so an
        // empty entry leaves the old value in place.
        switch (fieldType) {
            case 3:
                valueView.setText(val);

                break;
            default: // default do nothing
                break;
        }
        // 防止空串也存入进去
        if (!TextUtils.isEmpty(val)) {
            valueView.setText(val);
        }
    }
}
