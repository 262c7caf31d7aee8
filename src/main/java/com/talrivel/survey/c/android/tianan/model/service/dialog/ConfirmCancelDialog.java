/*
 * Shows a full-screen confirm/cancel prompt with a title, two buttons and a close area, and
 * reports the user's choice by broadcast. The setters only store text and actions, and onCreate
 * applies them when it builds the views, so they must be set before the first show. Each click
 * dismisses the dialog first. Then, if an action string is set for that view, it broadcasts an
 * intent with that action, carrying data under "dataOne".
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

import java.io.Serializable;

/**
 * Description:是否弹窗
 */
public class ConfirmCancelDialog extends AlertDialog implements View.OnClickListener {

    private RelativeLayout closeLayout;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;

    private String title;
    private String leftText;
    private String rightText;
    private String leftAction;
    private String rightAction;
    private String closeAction;

    private Serializable data;

    /**
     * Touches outside do not cancel it and onBackPressed is empty, so only the three clickable
     * views can close the dialog.
     */
    public ConfirmCancelDialog(Context context, String title) {
        super(context);
        this.title = title;
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.confirmAndCancelTitle);
        closeLayout = (RelativeLayout) findViewById(R.id.closeLayout);
        leftButton = (Button) findViewById(R.id.leftBtn);
        rightButton = (Button) findViewById(R.id.rightBtn);

        // A null title is replaced by an empty string but not written to the view, so the layout's
        // own title text stays.
        if(title==null){
            title = "";
        }else{
            titleView.setText(title);
        }

        // Null button texts likewise leave the layout's default labels in place.
        if (leftText != null) {
            leftButton.setText(leftText);
        }

        if (rightText != null) {
            rightButton.setText(rightText);
        }

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    /**
     * 设置左键文本
     *
     * @param leftText
     */
    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    /**
     * 设置右键文本
     *
     * @param rightText
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * 设置右键事件
     *
     * @param rightAction
     */
    public void setRightAction(String rightAction) {
        this.rightAction = rightAction;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // Every branch dismisses even when no action is set for the clicked view, so a click
        // always closes the dialog.
        switch (v.getId()) {
            case R.id.leftBtn:
                dismiss();
                if (leftAction != null) {
                    Intent intent = new Intent(leftAction);
                    intent.putExtra("dataOne", data);
                    getContext().sendBroadcast(intent);
                }
                break;
            case R.id.rightBtn:
                dismiss();
                if (rightAction != null) {
                    Intent intent = new Intent(rightAction);
                    intent.putExtra("dataOne", data);
                    getContext().sendBroadcast(intent);
                }
                break;
            case R.id.closeLayout:
                dismiss();
                if (closeAction != null) {
                    Intent intent = new Intent(closeAction);
                    intent.putExtra("dataOne", data);
                    getContext().sendBroadcast(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is stretched to full screen before the layout is set, and initViews must come
        // after setContentView because findViewById needs the inflated layout.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_confirm_cancel);
        initViews();
    }
}
