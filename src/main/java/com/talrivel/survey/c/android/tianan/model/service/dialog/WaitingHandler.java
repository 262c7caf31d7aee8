/*
 * Applies the waiting dialog's animation messages on its own thread: 1 sets running and starts a
 * new animation thread, 2 clears running, and 3 lights the next dot.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.os.Handler;
import android.os.Message;

class WaitingHandler extends Handler {

    final WaitingDialog dialog;

    WaitingHandler(WaitingDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 1:{
                dialog.running = true;
                dialog.startAnimation();
            }break;
            case 2:{
                dialog.running = false;
            }break;
            case 3:{
                dialog.highlightNextPoint();
            }break;
        }
        super.handleMessage(msg);
    }
}
