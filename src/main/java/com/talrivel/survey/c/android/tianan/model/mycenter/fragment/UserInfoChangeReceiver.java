/*
 * Updates the fragment's nickname, head image and stored imageId from a broadcast with the
 * modify-user-info action.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrivel.survey.client.android.tianan.userauth.ServerConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

class UserInfoChangeReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // The action is compared ignoring case; any other action leaves the fragment untouched.
        if (("teceasy.action.modify.user.info".equalsIgnoreCase(intent.getAction()))
                && (intent != null)) {
            String nickname = intent.getStringExtra("realname");
            // A missing realname extra clears the nickname text instead of keeping the old one.
            if (nickname == null)
                nickname = "";
            this.frag.nicknameText.setText(nickname);
            String imageId = intent.getStringExtra("imageid");
            // Loads only for a non-empty id, building IMAGE_URL + id + "_tiny", so id abc loads
            // IMAGE_URL + "abc_tiny".
            if ((imageId != null) && (imageId.length() > 0)) {
                ImageLoader.getInstance().displayImage(ServerConfig.IMAGE_URL + imageId + "_tiny", this.frag.headImage,
                        this.frag.displayOptions);
            }

            // Stored as received, so a missing extra sets imageId to null while the view keeps its
            // last image.
            this.frag.imageId = imageId;
        }
    }

    UserInfoChangeReceiver(MyCenterFrag frag) {
        this.frag = frag;
    }

    final MyCenterFrag frag;
}
