// Stand-in for the ez08 client's EzLog: logs to android.util.Log when the first argument is true.
package com.ez08.tools;

import android.util.Log;

public class EzLog {
    /** Kept for callers; this stand-in writes to logcat only. */
    public static boolean TO_FILE;

    public static void d(Boolean enabled, String tag, String msg) {
        if (Boolean.TRUE.equals(enabled)) Log.d(tag, msg);
    }

    public static void e(Boolean enabled, String tag, String msg) {
        if (Boolean.TRUE.equals(enabled)) Log.e(tag, msg);
    }

    public static void i(Boolean enabled, String tag, String msg) {
        if (Boolean.TRUE.equals(enabled)) Log.i(tag, msg);
    }
}
