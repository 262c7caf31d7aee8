/*
 * Implements all four ActivityLifecycleListener callbacks as empty methods, so a subclass
 * overrides only the events it needs.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * Activity生命周期接口的空对象,方便继承
 */
public class LifecycleAdapter implements ActivityLifecycleListener {

    @Override
    public void onStop(LifecycleActivity activity) {
    }

    @Override
    public void onStart(LifecycleActivity activity) {
    }

    @Override
    public void onDestroy(LifecycleActivity activity) {
    }

    @Override
    public void onCreate(LifecycleActivity activity) {
    }

}
