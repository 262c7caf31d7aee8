/*
 * The phone number is read from the PoiInfoEntity fixed at construction each time the view is
 * clicked, and the toasts use the activity's application context.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talrivel.survey.c.android.tianan.entity.PoiInfoEntity;

/**
 * Shows the POI phone number in a toast and opens the dialer with it, or a notice when it is empty.
 */
class GasStationPhoneClickListener implements View.OnClickListener {

    final GasStationActivity activity;
    final PoiInfoEntity poiInfo;

    GasStationPhoneClickListener(GasStationActivity activity, PoiInfoEntity poiInfo) {
        this.activity = activity;
        this.poiInfo = poiInfo;
    }

    @Override
    public void onClick(View v) {
        String fullPhoneNum = poiInfo.getPhoneNum();
        // isEmpty treats null and an empty string alike, so a missing number never reaches the
        // dial intent.
        if (TextUtils.isEmpty(fullPhoneNum)) {
            Toast.makeText(activity.getApplicationContext(), "无法获取电话信息", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "电话 : " + fullPhoneNum, Toast.LENGTH_LONG).show();
            // ACTION_DIAL only fills the number into the dialer, so no call starts without the
            // user and no call permission is needed.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + fullPhoneNum)));
        }
    }
}
