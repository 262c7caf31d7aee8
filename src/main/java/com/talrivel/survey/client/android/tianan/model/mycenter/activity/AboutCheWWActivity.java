/*
 * Shows the installed version name of this app on the about screen and wires the back image to an
 * AboutFinishListener built with this activity.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;

/**
 * 关于我们
 */
public class AboutCheWWActivity extends CheWWBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_cheww_layout);

        TextView versonText = (TextView) findViewById(R.id.che_version);
        PackageManager pm = getPackageManager();
        PackageInfo pinfo;
        try {
            // The lookup uses this app's own package name; if it still throws, the stack trace is
            // printed and the version text keeps whatever the layout sets.
            pinfo = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            // A version name of 2.0, for example, is shown as "版本:  2.0".
            versonText.setText(String.format("版本:  %s", pinfo.versionName));
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.img_back).setOnClickListener(
                new AboutFinishListener(this));

    }
}
