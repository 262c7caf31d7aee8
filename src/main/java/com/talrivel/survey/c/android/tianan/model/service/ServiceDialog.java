/*
 * Shows a full-screen dialog with two caller-supplied text lines, a cancel area and an action
 * button; the action button dismisses it and opens ExploreActivity with the stored car info under
 * the "carinfo" extra. Callers must set the texts through the setters before the dialog is first
 * shown, because onCreate copies them into the views only once. The car info is read only when the
 * button is clicked.
 */
package com.talrivel.survey.c.android.tianan.model.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivel.survey.ui.android.tianan.R;
import com.talrivel.survey.android.tianan.model.service.activity.ExploreActivity;

import java.io.Serializable;

public class ServiceDialog extends AlertDialog implements View.OnClickListener {
	private TextView contentOneView;
	private TextView contentThreeView;
	private String contentOneText;
	private String contentThreeText;
	private Serializable carInfo;
	private RelativeLayout cancelLayout;
	private RelativeLayout dialogLayout;
	private Button actionButton;

	public ServiceDialog(Context context) {
		super(context);
	}

	public void setCarInfo(Serializable carInfo) {
		this.carInfo = carInfo;
	}

	public void setContentOneText(String contentOneText) {
		this.contentOneText = contentOneText;
	}

	public void setContentThreeText(String contentThreeText) {
		this.contentThreeText = contentThreeText;
	}

	@Override
	public void onClick(View v) {
		// The dialog body also sends its clicks here, but no case matches its id, so tapping it
		// does nothing.
		switch (v.getId()) {
		case R.id.cancelLayout:
			this.dismiss();
			break;
		case R.id.serviceDialogBtn:
			// The dialog is dismissed before the activity starts, and its own context serves for
			// both building the intent and launching it.
			this.dismiss();
			Intent gotoIt = new Intent(getContext(),ExploreActivity.class);
			gotoIt.putExtra("carinfo", carInfo);
			getContext().startActivity(gotoIt);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window dimensions are set to fill the parent, which gives the dialog its
		// full-screen size.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.service_dialog_gao_zhi_dan);
		cancelLayout = (RelativeLayout) this.findViewById(R.id.cancelLayout);
		dialogLayout = (RelativeLayout) this
				.findViewById(R.id.serviceDialogGaoZhiDanLayout);
		contentOneView = (TextView) this
				.findViewById(R.id.serviceDialogContentTxtOne);
		contentThreeView = (TextView) this
				.findViewById(R.id.serviceDialogContentTxtThree);
		actionButton = (Button) this.findViewById(R.id.serviceDialogBtn);
		contentOneView.setText(contentOneText);
		contentThreeView.setText(contentThreeText);
		actionButton.setOnClickListener(this);
		dialogLayout.setOnClickListener(this);
		cancelLayout.setOnClickListener(this);
	}

}
