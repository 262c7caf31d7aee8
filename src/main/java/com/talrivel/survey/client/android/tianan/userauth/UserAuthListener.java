/*
 * Callback for auth results that receives a stage code, the returned object and a message.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 认证请求结果回调
 */
public interface UserAuthListener {

    void onUserAuthResult(int stage, Object ret, String message);
}
