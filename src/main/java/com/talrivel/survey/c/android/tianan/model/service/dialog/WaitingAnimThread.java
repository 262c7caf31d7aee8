/*
 * Ticks the waiting dialog's dot animation by posting message 3 every 300 ms until the dialog
 * stops running or starts a newer thread.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

class WaitingAnimThread extends Thread {

    final WaitingDialog dialog;

    WaitingAnimThread(WaitingDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void run() {
        while (dialog.running && dialog.animThread == this) {
            dialog.handler.sendEmptyMessage(3);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
