/*
 * Keeps two kinds of local storage. Bundles go through FileStorage into files named SYS_VAR_ plus
 * the id, inside a subdirectory named after AccountCleaner.packageName under the files directory
 * of AccountCleaner.context. String and boolean values go into the private SharedPreferences file
 * EZ08_SYS, reached through the context given to setAppContext. The short-named methods near the
 * end only forward to the Pref methods.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ez08.support.util.CodedInputStream;
import com.ez08.support.util.CodedOutputStream;
import com.ez08.support.util.EzValue;
import com.ez08.tools.IntentTools;
import com.talrivel.survey.c.android.tianan.util.LogUtils;

/**
 * 本地保存
 */
public class PreferenceUtil {
    /**
     * Must be set through setAppContext before any preference method runs, because getPrefs
     * dereferences it directly.
     */
    private static Context appContext;
    public static Context getAppContext(){
    	return appContext;
    }

    /**
     * 从文件中取回指定的数据
     */
    public static Bundle loadBundle(String id) {
        Bundle ret = null;
        LogUtils.logError("pack getBundle", AccountCleaner.packageName);
        // A missing file yields a null stream, so the method returns null rather than an empty
        // Bundle.
        CodedInputStream stream = FileStorage.openInputStream(AccountCleaner.context,
                AccountCleaner.packageName, "SYS_VAR_" + id);
        if (stream != null) {
            EzValue value = new EzValue();
            value.readValueFrom(stream);
            if (value != null) {
                ret = IntentTools.keyValue2Bundle(value.getKeyValues());
            }
        }
        return ret;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    /**
     * 保存指定的数据到文件
     */
    public static void saveBundle(String id, Bundle value) {
        if (value == null) {
            return;
        }
        // Deleting first means the old file is gone even if opening or writing the new one fails
        // below.
        removeBundle(id);
        CodedOutputStream os = null;
        try {
            os = FileStorage
                    .openOutputStream(AccountCleaner.context, AccountCleaner.packageName, "SYS_VAR_" + id);
            FileStorage.writeBundle(os, value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putStringPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and blocks until the preference file
        // is saved.
        editor.commit();
    }

    public static void putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static SharedPreferences getPrefs() {
    	return getAppContext().getSharedPreferences("EZ08_SYS", Context.MODE_PRIVATE);
    }

    public static String getStringPref(String key, String value) {
        // The second argument is the default returned when the key has no stored string.
        return getPrefs().getString(key, value);
    }

    public static String getString(String key, String value) { return getStringPref(key, value); }
    public static void putString(String key, String value) { putStringPref(key, value); }
    public static void putBoolean(String key, boolean value) { putBooleanPref(key, value); }
    public static void save(String key, String value) { putStringPref(key, value); }

    /**
     * 从文件中移除指定的数据
     */
    public static void removeBundle(String id) {
        FileStorage.deleteFile(AccountCleaner.context, AccountCleaner.packageName, "SYS_VAR_" + id);
    }

}
