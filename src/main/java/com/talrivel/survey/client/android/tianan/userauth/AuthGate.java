/*
 * Starts activities with their Intent first restricted to the package named by
 * AccountCleaner.packageName, so the Intent resolves only inside that package. Two core methods do
 * the work, one plain and one that waits for a result, and every other static method is a one-line
 * alias that forwards to one of them.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AuthGate {

    /** 在AccountCleaner定义的包内启动activity并等待返回值 */
    public static void launchInPackageForResult(Activity context, Intent intent, int requestCode) {
        // setPackage changes the caller's Intent object itself, so the package restriction stays
        // on it after this call returns.
        intent.setPackage(AccountCleaner.packageName);
        context.startActivityForResult(intent, requestCode);
    }

    /** 在AccountCleaner定义的包内启动activity */
    public static void launchInPackage(Context context, Intent intent) {
        intent.setPackage(AccountCleaner.packageName);
        context.startActivity(intent);
    }

    public static void launch(Context context, Intent intent) { launchInPackage(context, intent); }
    public static void start(Context context, Intent intent) { launchInPackage(context, intent); }
    public static void startActivity(Context context, Intent intent) { launchInPackage(context, intent); }
    public static void startAuth(Context context, Intent intent) { launchInPackage(context, intent); }
    public static void startActivityForResult(Activity context, Intent intent, int requestCode) { launchInPackageForResult(context, intent, requestCode); }
    public static void startForResult(Activity context, Intent intent, int requestCode) { launchInPackageForResult(context, intent, requestCode); }

}
