/*
 * A one-shot thread that asks the UWC client for the given context to unregister, then logs the
 * result and appends it to the app's trail.
 */
package com.talrivel.survey.c.android.tianan.model.service.unregister;

import android.content.Context;
import android.util.Log;

import com.talrivel.survey.c.android.tianan.app.ChewangwangApp;
import com.talletia.ngcc.uwc.UwcClientFactory;

public class UnregisterThread extends Thread {
	private Context context;
	
	public UnregisterThread(Context context){
		this.context=context;
	}
	
	@Override
	public void run() {
		super.run();
		ChewangwangApp.appendTrail("释放注册unregist()");
		// A return value of 0 counts as success; any other value is logged as failure.
		if (UwcClientFactory.getUwcClient(context).unregist()==0) {
			Log.e("was","释放成功");
			ChewangwangApp.appendTrail("释放成功");
		}else {
			Log.e("was","释放失败");
			ChewangwangApp.appendTrail("释放失败");
		}
	}
}
