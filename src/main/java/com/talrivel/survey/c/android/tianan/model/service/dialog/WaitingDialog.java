/*
 * Shows a full-screen waiting screen whose four dots light up in turn while it is visible. show
 * and dismiss only post messages to WaitingHandler, which sets running and starts a
 * WaitingAnimThread. That thread posts a tick every 300 ms, and each tick, handled on the
 * handler's thread, calls highlightNextPoint.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

/**
 * Description:等待弹窗
 */
public class WaitingDialog extends AlertDialog{

    private TextView titleView;
    /**
     * Index, 0 to 3, of the dot to highlight next.
     */
    private int currentPoint;
    /**
     * Written by WaitingHandler and read by the animation thread to decide when to stop.
     */
    boolean running;
    /** The animation thread last started; an older one stops even if running is true again. */
    Thread animThread;

    private String title;
    private View point1;
    private View point2;
    private View point3;
    private View point4;

    /**
     * Bound to the looper of the thread that builds the dialog, which then runs every state change
     * and tick.
     */
    Handler handler = new WaitingHandler(this);

    public WaitingDialog(Context context, String title) {
        super(context);
        this.title = title;
        setCanceledOnTouchOutside(false);
    }

    final void startAnimation() {
        animThread = new WaitingAnimThread(this);
        animThread.start();
    }

    /**
     * Resets all four dots, colours the current one, then wraps the index after 3, giving the
     * order 0, 1, 2, 3, 0.
     */
    final void highlightNextPoint() {
        point1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        point2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        point3.setBackgroundColor(Color.parseColor("#FFFFFF"));
        point4.setBackgroundColor(Color.parseColor("#FFFFFF"));
        switch (currentPoint) {
            case 0:
                point1.setBackgroundColor(Color.parseColor("#C91F22"));
                break;
            case 1:
                point2.setBackgroundColor(Color.parseColor("#C91F22"));
                break;
            case 2:
                point3.setBackgroundColor(Color.parseColor("#C91F22"));
                break;
            case 3:
                point4.setBackgroundColor(Color.parseColor("#C91F22"));
                break;
        }
        currentPoint++;
        if (currentPoint == 4) {
            currentPoint = 0;
        }
    }

    @Override
    public void show() {
        super.show();
        handler.sendEmptyMessage(1);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Posts the stop message; the animation thread sees running as false on its next loop and
        // exits.
        handler.sendEmptyMessage(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_waiting);
        titleView = (TextView) findViewById(R.id.waitingTitle);
        point1 = findViewById(R.id.waitingPointOne);
        point2 = findViewById(R.id.waitingPointTwo);
        point3 = findViewById(R.id.waitingPointThree);
        point4 = findViewById(R.id.waitingPointFour);
        // A null title shows the loading string resource.
        if (title == null) {
            titleView.setText(R.string.loading);
        } else {
            titleView.setText(title);
        }
    }
}
