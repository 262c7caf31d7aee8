/*
 * Listener for the dialog's cancel option; it only dismisses the activity's dialog, and the null
 * check skips this when no dialog is stored.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class MapCancelClickListener implements View.OnClickListener {
        final MapDialogClickListener parent;
        
        MapCancelClickListener(final MapDialogClickListener parent) {
            super();
            this.parent = parent;
        }

        @Override
        public void onClick(final View v) {
            if (parent.adapter.activity.dialog != null) {
                parent.adapter.activity.dialog.dismiss();
            }
        }
    }
