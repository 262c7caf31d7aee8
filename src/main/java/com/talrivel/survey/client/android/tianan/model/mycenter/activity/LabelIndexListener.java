/*
 * Scrolls the label list to the first row of the section whose letter was picked on the side
 * index.
 */
package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import com.talrivel.survey.ui.android.tianan.widget.indexList.IndexSelectionListener;

class LabelIndexListener implements IndexSelectionListener {

    final LabelResponseHandler handler;

    LabelIndexListener(LabelResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onIndexSelected(String s) {
        // Only the first character of s is used, so s must be non-empty; a result of -1 leaves the
        // list where it is.
        int position = handler.activity.labelAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            handler.activity.labelListView.setSelection(position);
        }
    }
}
