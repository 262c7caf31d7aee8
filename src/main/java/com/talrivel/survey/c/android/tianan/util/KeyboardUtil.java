package com.talrivel.survey.c.android.tianan.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil
{

    public KeyboardUtil()
    {
    }

    /**
     * Flags 0 requests the keyboard without forcing it; the view should be able to take focus.
     */
    public static void showKeyboard(View view)
    {
        ((InputMethodManager)view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
    }
}
