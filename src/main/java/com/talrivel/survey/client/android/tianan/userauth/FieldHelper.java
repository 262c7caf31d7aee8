/*
 * Empties an input field; the View must be an EditText, otherwise the cast throws
 * ClassCastException.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class FieldHelper {

    public static void clearField(View view) {
        ((EditText) view).setText("");
    }
}
