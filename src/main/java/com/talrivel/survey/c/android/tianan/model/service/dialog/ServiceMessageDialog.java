/*
 * Shows a full-screen message with one confirm button that dismisses it. The text is applied only
 * in onCreate, so setMessage must be called before the first show. A null message leaves the
 * layout's default text.
 */
package com.talrivel.survey.c.android.tianan.model.service.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;

public class ServiceMessageDialog extends AlertDialog implements View.OnClickListener {

    private String message;

    private Button confirmButton;
    private TextView contentView;

    public ServiceMessageDialog(Context context) {
        super(context);
    }

    /**
     * Calls made after the dialog has been created store the text but do not update the view.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.service_dialog_show_message);
        contentView = (TextView) findViewById(R.id.serviceDialogContentTxt);
        confirmButton = (Button) findViewById(R.id.serviceDialogQueRenBtn);
        confirmButton.setOnClickListener(this);

        if(message!=null){
            contentView.setText(message);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
