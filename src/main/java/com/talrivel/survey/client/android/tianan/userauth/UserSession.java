/*
 * Keeps the logged-in user's data as one static Bundle. loadSession fills it from the Bundle saved
 * in preferences under the stored cid, the getters read string fields from it, and clear empties
 * it in memory.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.os.Bundle;

/**
 * 当前登录用户。平台以手机号(mobile)识别用户。
 */
public class UserSession {
    /** 登录返回的信息，未登录为null */
    static Bundle account;

    public static void loadSession() {
        String cid = PreferenceUtil.getStringPref(AccountCleaner.KEY_CID, null);
        // If no cid is stored, the account is null and the user counts as logged out.
        account = cid == null ? null : PreferenceUtil.loadBundle(cid);
    }

    public static boolean isLoggedIn() {
        // Logged in means the loaded Bundle has a cid field, not just that a cid preference
        // exists.
        return getCid() != null;
    }

    public static String getCid() {
        return get("cid");
    }

    public static String getUid() {
        return get("uid");
    }

    /**
     * getUserId, getPhoneNo, getPhone, getLoginToken and getAccount all return the same "mobile"
     * field.
     */
    public static String getUserId() {
        return get("mobile");
    }

    public static String getPhoneNo() {
        return get("mobile");
    }

    public static String getPhone() {
        return get("mobile");
    }

    public static String getLoginToken() {
        return get("mobile");
    }

    public static String getAccount() {
        return get("mobile");
    }

    public static String getUserName() {
        return get("realname");
    }

    public static void clear() {
        account = null;
    }

    public static void clearSession() {
        clear();
    }

    private static String get(String key) {
        // Each getter returns null before loadSession, after clear, or when the key is missing
        // from the Bundle.
        return account == null ? null : account.getString(key);
    }
}
