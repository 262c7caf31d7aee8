/*
 * Row click handler that returns the tapped entry to the caller: it finishes the activity with
 * RESULT_OK and an "index" extra holding the row position.
 */
package com.talrivel.survey.client.android.tianan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

// 当前位置行点击
class SelectResultClickListener implements View.OnClickListener {
        final GasStationAdapter adapter;
        final int position;

        SelectResultClickListener(final GasStationAdapter adapter,final int position) {
            super();
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(final View v) {
            final Intent intent = new Intent();
            // The extra is the zero-based poiList position, not an identifier of the entry itself.
            intent.putExtra("index", position);
            adapter.activity.setResult(Activity.RESULT_OK, intent);
            adapter.activity.finish();
        }

    }
