/*
 * Keeps one process-wide list of Activity objects: callers register a page with addActivity and
 * drop it with removeActivity.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开中的认证页面
 */
public class AuthActivityTracker {
    private static final AuthActivityTracker instance = new AuthActivityTracker();
    /**
     * This is a plain ArrayList, so duplicates are kept and remove drops only the first equal
     * entry.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static AuthActivityTracker getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
