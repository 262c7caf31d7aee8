package com.talrivel.survey.c.android.tianan.model.version.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class VersionInstaller {

    public static void install(String apkPath) {
        // This is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK below is
        // required to start the installer.
        Context context = ChewangwangApp.getInstance();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The download service is no longer needed once the APK is handed over. */
    public static void afterInstall(Service service) {
        service.stopSelf();
    }
}
