/*
 * Handles the three version actions the service registers for. A start request launches a
 * DownloadThread, so the network work stays off the receiver's thread. A close request clears the
 * service's running flag and stops the service. A loaded notice installs the downloaded package
 * only after checking it carries this app's package name and signatures; if the check fails, it
 * broadcasts the failure action instead.
 */
package com.talrivel.survey.client.android.tianan.model.version.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.talrivel.survey.c.android.tianan.model.version.util.VersionInstaller;

import java.util.Arrays;

class VersionReceiver extends BroadcastReceiver {
    final VersionService service;

    VersionReceiver(VersionService service){
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()){
            case ".ACTION_START_LOADING_VERSION":
                DownloadThread downloadThread = new DownloadThread(this, intent);
                downloadThread.start();
                break;
            case ".ACTION_CLOSE_VERSION_SERVICE":
                service.running = false;
                service.stopSelf();
                break;
            case ".ACTION_LOADED_VERSION":
                String path = intent.getStringExtra("dataOne");
                if (!isSignedAsThisApp(context, path)) {
                    service.sendBroadcast(new Intent(".ACTION_DOWN_FIAL"));
                    break;
                }
                VersionInstaller.install(path);
                VersionInstaller.afterInstall(service);
                break;
        }

    }

    /**
     * Returns true only when the archive at path parses, names this app's package, and has a
     * non-empty signature array equal, element by element and in order, to the installed app's. A
     * null path or any exception yields false.
     */
    private static boolean isSignedAsThisApp(Context context, String path) {
        if (path == null) return false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
