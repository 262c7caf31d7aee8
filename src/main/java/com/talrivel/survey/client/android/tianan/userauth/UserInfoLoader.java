/*
 * Loads the saved user Bundle for a cid from preferences through PreferenceUtil.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.os.Bundle;

/**
 * 读取保存的用户信息
 */
public class UserInfoLoader {

    public static Bundle loadUserInfo(String cid) {
        return PreferenceUtil.loadBundle(cid);
    }
}
