/*
 * Holds one static, mutable package name that other code sets and reads; it is null until
 * assigned.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 认证页面启动时限定的包名，与AccountCleaner.packageName一同设置
 */
public class AuthConfig {
    public static String targetPackage;
}
