/*
 * Returns the logged-in user's mobile field from UserSession, or null when no session is loaded.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 登录用户的认证信息
 */
public class UserAuthInfo {

    public static String getMobile() {
        return UserSession.getPhone();
    }
}
