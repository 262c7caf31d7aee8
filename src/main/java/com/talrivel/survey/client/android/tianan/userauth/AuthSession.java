/*
 * Ends the login session by clearing the in-memory state held in UserSession.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.content.Context;

/**
 * 登录会话
 */
public class AuthSession {

    public static void clear(Context context) {
        UserSession.clear();
    }
}
