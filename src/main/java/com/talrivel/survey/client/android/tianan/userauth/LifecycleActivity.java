/*
 * Activity base class that relays onCreate, onStart, onStop and onDestroy to registered
 * ActivityLifecycleListener objects, each time after the framework's own handling in super.
 * Listeners are called in registration order without duplicates, and one registered after onCreate
 * has run never receives that callback.
 */
package com.talrivel.survey.client.android.tianan.userauth;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Activity的包装类
 */
abstract class LifecycleActivity extends Activity {

    /** Activity生命周期回调接口的host */
    private final ArrayList<ActivityLifecycleListener> listeners = new ArrayList<>();

    /** 删除一个Activity生命周期反馈接口回调 */
    public void removeListener(ActivityLifecycleListener listener) {
        listeners.remove(listener);
    }

    /** 添加一个Activity生命周期反馈接口回调 */
    public void addListener(ActivityLifecycleListener listener) {
        // contains uses equals, so registering an equal listener twice still yields one callback
        // per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners must not call addListener or removeListener from inside a callback, because
        // the for-each iterator over the ArrayList would throw ConcurrentModificationException.
        for (ActivityLifecycleListener listener : listeners) {
            listener.onCreate(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onDestroy(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStart(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleListener listener : listeners) {
            listener.onStop(this);
        }
    }

}
