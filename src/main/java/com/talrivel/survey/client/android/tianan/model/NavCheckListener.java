/*
 * Maps bottom-bar radio selections to tabs: rbt_nav_2 shows tab 1, rbt_nav_5 shows tab 4.
 */
package com.talrivel.survey.client.android.tianan.model;

import android.widget.RadioGroup;

import com.talrivel.survey.ui.android.tianan.R;

class NavCheckListener implements RadioGroup.OnCheckedChangeListener {
  final TabActivity2 activity;
  NavCheckListener(TabActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Only tab 1 records its button here; for tab 4, showTab sets checkedNavId itself, and only
    // after the login check passes.
    switch (checkedId) {
      case R.id.rbt_nav_2:
        activity.checkedNavId = R.id.rbt_nav_2;
        activity.showTab(1);
        break;
      case R.id.rbt_nav_5:
        activity.showTab(4);
        break;
    }
  }
}
