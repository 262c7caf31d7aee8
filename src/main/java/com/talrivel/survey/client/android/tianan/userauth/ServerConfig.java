/*
 * Holds image server base URLs in four static fields; setBaseUrl sets all four to the same value,
 * and they are null until it is called.
 */
package com.talrivel.survey.client.android.tianan.userauth;

/**
 * 图片服务器地址，图片id接在其后
 */
public class ServerConfig {
    public static String baseUrl, imageBaseUrl, imageServerUrl, IMAGE_URL;

    public static void setBaseUrl(String url) {
        baseUrl = imageBaseUrl = imageServerUrl = IMAGE_URL = url;
    }
}
