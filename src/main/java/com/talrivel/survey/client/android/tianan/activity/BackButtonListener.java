/*
 * Click listener that finishes the GasStationListActivity it was given, closing that screen; it
 * keeps a reference to that activity for as long as it lives.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

// 点击关闭当前界面
class BackButtonListener implements View.OnClickListener {
        final GasStationListActivity activity;
        
        BackButtonListener (final GasStationListActivity activity) {
            super();
            this.activity = activity;
        }
        
        @Override
        public void onClick(final View v) {
            activity.finish();
        }
    }
