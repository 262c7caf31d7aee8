/*
 * Keeps the logged-in account as a Bundle in preferences, stored under its cid, with the current
 * cid saved under KEY_CID. saveLogin writes the bundle and sets UserSession.account,
 * handleResponse merges later user-info replies into it, and clean deletes both. The two-argument
 * clean only stores the context and package name in static fields and in AuthConfig.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 帐号信息的保存与清除
 */
public class AccountCleaner {
    /** 本应用包名，启动页面时限定在此包内 */
    public static String packageName;
    public static Context context;
    /** 日志开关与标签 */
    public static Boolean logEnabled = false;
    public static String logTag = "AccountCleaner";
    /** 当前登录帐号cid的偏好键，帐号内容以cid为id存为Bundle */
    static final String KEY_CID = "tec_auth_cid";

    public static void clean(Context ctx, String pkg) {
        context = ctx;
        packageName = pkg;
        AuthConfig.targetPackage = pkg;
    }

    /** 删除保存的帐号 */
    public static void clean() {
        // The cid is read before its key is cleared; in the reverse order the saved bundle could
        // no longer be found.
        PreferenceUtil.removeBundle(PreferenceUtil.getStringPref(KEY_CID, ""));
        PreferenceUtil.putStringPref(KEY_CID, null);
    }

    public static void clearAccount() {
        clean();
    }

    /** 启动时读入保存的帐号 */
    public static void init() {
        UserSession.loadSession();
    }

    /** 保存登录返回(ez08.auth.login.response)的全部信息 */
    public static void saveLogin(Intent intent) {
        Bundle data = intent.getExtras();
        String cid = data.getString("cid");
        PreferenceUtil.saveBundle(cid, data);
        PreferenceUtil.putStringPref(KEY_CID, cid);
        UserSession.account = data;
    }

    /** 把设置用户信息的返回合并进已保存的帐号 */
    public static void handleResponse(Intent intent) {
        // Merges only replies whose "result" is true, and only while an account is loaded; keys
        // from the reply overwrite existing ones.
        if (UserSession.account != null && intent.getBooleanExtra("result", false)) {
            UserSession.account.putAll(intent.getExtras());
            PreferenceUtil.saveBundle(UserSession.getCid(), UserSession.account);
        }
    }

    /** 未登录时收到用户变更，清除残留帐号 */
    public static void onUserChanged(Intent intent) {
        clean();
    }
}
