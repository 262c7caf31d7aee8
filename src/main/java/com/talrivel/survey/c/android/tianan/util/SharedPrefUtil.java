package com.talrivel.survey.c.android.tianan.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtil
{

    public SharedPrefUtil()
    {
    }

    public static void putString(Context context, String key, String value)
    {
        // All values share the one preferences file named here. commit writes synchronously and
        // blocks the caller.
        SharedPreferences.Editor editor = context.getSharedPreferences("CHE_WW_MANIFEST", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String defValue)
    {
        // Returns defValue when the key is absent from that same file.
        return context.getSharedPreferences("CHE_WW_MANIFEST", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
