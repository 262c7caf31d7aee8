/*
 * Asks the input method service to show the soft keyboard for a given view, using that view's own
 * context to reach the service.
 */
package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil
{

    public KeyboardUtil()
    {
    }

    public static void showKeyboard(View view)
    {
        ((InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
    }
}
