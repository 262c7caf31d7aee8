/*
 * Holds an auth code and an image id; both getters turn null or empty into an empty string.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import android.text.TextUtils;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class YaoQingFriend extends BaseResponse implements Serializable {

    public String getAuthcode() {
        // TextUtils.isEmpty covers both null and "", so this getter does not return null.
        return TextUtils.isEmpty(this.authcode) ? "" : this.authcode;
    }

    public String getImgid() {
        return TextUtils.isEmpty(this.imgid) ? "" : this.imgid;
    }

    /**
     * Stores the value as is; the null-to-empty mapping happens only on read.
     */
    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    private String authcode;
    private String imgid;
}
