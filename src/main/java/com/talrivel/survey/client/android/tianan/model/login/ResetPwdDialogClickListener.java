/*
 * Dialog button handler on the reset-password screen. Whichever button is pressed, it opens the
 * login screen, calls clearSession and then finishes the reset screen.
 */
package com.talrivel.survey.client.android.tianan.model.login;

import android.content.DialogInterface;
import android.content.Intent;

class ResetPwdDialogClickListener
  implements DialogInterface.OnClickListener
{

	final AuthResetPwdActivity activity;

	ResetPwdDialogClickListener(AuthResetPwdActivity authresetpwdactivity)
	{
		this.activity = authresetpwdactivity;
		
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
	  Intent intent = new Intent(activity, AuthLoginActivity.class);
		activity.startActivity(intent);
		activity.clearSession();
		activity.finish();
  }
}
