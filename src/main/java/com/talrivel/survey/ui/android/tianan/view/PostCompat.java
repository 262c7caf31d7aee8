/*
 * Schedules a Runnable for the next animation frame on API 16 and newer, or after a fixed 16 ms
 * delay on older releases.
 */
package com.talrivel.survey.ui.android.tianan.view;

import android.os.Build;
import android.view.View;

public class PostCompat {
    public static void postCompat(View view, Runnable r) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API 16
            // 16ms akin to 60fps
            view.postOnAnimation(r);
        } else {
            view.postDelayed(r, 16);
        }
    }
}
