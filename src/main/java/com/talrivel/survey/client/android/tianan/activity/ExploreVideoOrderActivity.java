/*
 * Activity with no behaviour of its own: onCreate only defers to CheWWBaseActivity and sets no
 * content view here.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.os.Bundle;

import com.talrivel.survey.client.android.tianan.model.base.activity.CheWWBaseActivity;

public class ExploreVideoOrderActivity extends CheWWBaseActivity
{

    public ExploreVideoOrderActivity()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
    }
}
