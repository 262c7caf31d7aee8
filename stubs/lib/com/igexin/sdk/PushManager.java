// Stand-in for the GeTui push SDK's PushManager: no push service, only logs.
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i("PushManager", "push stand-in: initialize " + context.getPackageName());
    }
}
