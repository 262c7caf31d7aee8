// Stand-in for the ez08 client's NetResponseHandler2: a main-thread Handler that turns EzNet's
// result messages (arg1 1 reply, -1 time-out, -3 link lost; -2 not sent is ignored) into calls.
package com.ez08.support.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class NetResponseHandler2 extends Handler {

    public NetResponseHandler2() {
        super(Looper.getMainLooper());
    }

    /** A reply arrived; result is its boolean extra "result" (false if absent). */
    public abstract void receive(int what, boolean result, Intent data);

    public void timeout(int what) {
    }

    public void netConnectLost(int what) {
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
            case 1:
                Intent data = EzNetRequest.getResponseIntentFromOSMessage(msg);
                if (data != null) receive(msg.what, data.getBooleanExtra("result", false), data);
                break;
            case -1:
                timeout(msg.what);
                break;
            case -3:
                netConnectLost(msg.what);
                break;
            default:
                break;
        }
    }
}
