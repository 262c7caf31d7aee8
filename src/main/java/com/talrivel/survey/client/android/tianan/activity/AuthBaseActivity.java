/*
 * Base activity that registers itself with AuthActivityTracker for its lifetime and ties each
 * intent passed to startActivity or startActivityForResult to AuthConfig.targetPackage.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.talrivel.survey.client.android.tianan.userauth.AuthActivityTracker;
import com.talrivel.survey.client.android.tianan.userauth.AuthConfig;

public class AuthBaseActivity extends Activity
{

    public AuthBaseActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The title bar must be removed before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AuthActivityTracker.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        // The activity is removed before super.onDestroy, matching the add made in onCreate.
        AuthActivityTracker.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void startActivity(Intent intent)
    {
        // Setting the package limits intent resolution to that one package, so an implicit intent
        // with no match there cannot start.
        intent.setPackage(AuthConfig.targetPackage);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        intent.setPackage(AuthConfig.targetPackage);
        super.startActivityForResult(intent, requestCode);
    }
}
