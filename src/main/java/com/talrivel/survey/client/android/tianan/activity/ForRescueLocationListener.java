/*
 * Receives a Baidu location fix for the rescue screen. It hides the progress dialog, builds a
 * latitude and longitude text, picks the text to display by fix type, stores the coordinates in
 * the app's static fields and shows the text.
 */
package com.talrivel.survey.client.android.tianan.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

public class ForRescueLocationListener implements BDLocationListener {

    final ForRescueActivity activity;

    public ForRescueLocationListener(ForRescueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // The dialog is dismissed first, so even a null fix ends the wait.
        activity.dismissProgress();

        if (location != null) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("纬度 : ");
            sb.append(location.getLatitude() + "°");
            sb.append(", \n经度 : ");
            sb.append(location.getLongitude() + "°");
            activity.contactInfo = sb.toString();

            // A GPS fix shows the coordinates and a network fix shows the address; any other type
            // leaves activity.location as it was.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                activity.location = "坐标 :\n" + activity.contactInfo;
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                activity.location = "地址 : " + location.getAddrStr();
            }

            ChewangwangApp.latitude = location.getLatitude();
            ChewangwangApp.longitude = location.getLongitude();
            activity.locationView.setText(activity.location);
        }
    }
}
