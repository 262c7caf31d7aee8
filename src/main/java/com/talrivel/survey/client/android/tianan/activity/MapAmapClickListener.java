/*
 * Listener for the map dialog's second option: it calls openAmap on the activity with the poiList
 * entry at the parent's position, then dismisses the stored dialog if there is one.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.view.View;

class MapAmapClickListener implements View.OnClickListener {
        final MapDialogClickListener parent;
        
        MapAmapClickListener(final MapDialogClickListener parent) {
            super();
            this.parent = parent;
        }
        
        @Override
        public void onClick(final View v) {
            parent.adapter.activity.openAmap(parent.adapter.activity.poiList.get(parent.position));
            if (parent.adapter.activity.dialog != null) {
                parent.adapter.activity.dialog.dismiss();
            }
        }
    }
