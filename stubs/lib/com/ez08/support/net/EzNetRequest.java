// Stand-in for the ez08 client's EzNetRequest: one pending request; sent as msg.obj to its Handler.
package com.ez08.support.net;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ez08.tools.IntentTools;

public class EzNetRequest {
    /** The reply, or null (time-out, not sent, link lost). */
    public EzMessage resMsg;
    final EzMessage reqMsg;
    final Handler handler;
    final int what;
    int id = -2;
    volatile boolean sent;
    Runnable timer;

    EzNetRequest(EzMessage reqMsg, Handler handler, int what) {
        this.reqMsg = reqMsg;
        this.handler = handler;
        this.what = what;
    }

    /** The reply of the request in msg.obj as an Intent, or null when there is none. */
    public static Intent getResponseIntentFromOSMessage(Message msg) {
        if (msg == null || !(msg.obj instanceof EzNetRequest)) return null;
        return IntentTools.messageToIntent(((EzNetRequest) msg.obj).resMsg);
    }
}
