// Stand-in for the ez08 client's NetManager: settings and link state of the one socket EzNet keeps.
package com.ez08.support.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetManager {
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /** Log each message sent/received (EzNet tag); with NET_DEBUG_DETAIL also their values. */
    public static boolean NET_DEBUG;
    public static boolean NET_DEBUG_DETAIL;
    /** STATE_NONE, STATE_CONNECTING or STATE_CONNECTED. */
    public static volatile int mState = STATE_NONE;

    static Context context;
    static String appName;
    static String platform;
    static volatile String host;
    static volatile int port;

    public static void Init(Context c, String app, String platformName) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        appName = app;
        platform = platformName;
    }

    /** Sets the server and starts connecting in the background. */
    public static void setIpAndPort(String ip, int p) {
        host = ip;
        port = p;
        EzNet.connectInBackground();
    }

    /** The session token of the last login, kept in the library's own preferences. */
    static String token() {
        return context == null ? null : context.getSharedPreferences("ez08_net", Context.MODE_PRIVATE).getString("token", null);
    }

    static void saveToken(String token) {
        if (context != null) {
            context.getSharedPreferences("ez08_net", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        }
    }

    /** False when no server is set or the device reports no network. */
    static boolean canConnect() {
        if (host == null) return false;
        if (mState == STATE_CONNECTED || context == null) return true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        } catch (RuntimeException e) {
            return true;
        }
    }
}
