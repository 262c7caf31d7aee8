package com.talrivel.survey.client.android.tianan.model.mycenter.activity;

import com.talrivel.survey.c.android.tianan.util.KeyboardUtil;

import java.util.TimerTask;

/**
 * Opens the soft keyboard on the old-password field, then ends the page's Timer; being a
 * TimerTask, run is called on the timer thread, not the UI thread.
 */
class PwdTimerTask extends TimerTask {

    final AuthModifyPwd page;

    PwdTimerTask(AuthModifyPwd page) {
        this.page = page;
    }

    @Override
    public void run() {
        KeyboardUtil.showKeyboard(page.oldPwdField);
        page.timer.cancel();
    }

}
