package com.talrivel.survey.client.android.tianan.userauth;

/**
 * Activity生命周期反馈接口
 */
public interface ActivityLifecycleListener {

    /** activity的onCreate回调 */
    public void onCreate(LifecycleActivity activity);

    /** activity的onStart回调 */
    public void onStart(LifecycleActivity activity);

    /** activity的onStop回调 */
    public void onStop(LifecycleActivity activity);

    /** activity的onDestroy回调 */
    public void onDestroy(LifecycleActivity activity);

}
