package com.talrivel.survey.client.android.tianan.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Keyboard action handler that turns the IME search key into a click on the activity's search
 * icon.
 */
class GasStationEditorActionListener implements TextView.OnEditorActionListener {

    final GasStationActivity activity;

    GasStationEditorActionListener(GasStationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                activity.searchIcon.performClick();
                break;
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still runs
        // for every action, search included.
        return false;
    }
}
