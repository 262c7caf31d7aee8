package com.talrivel.survey.c.android.tianan.net.model;

/**
 * 返回数据的声明
 */
public interface ResultModel {
    /**
     * 返回的代码
     */
    public static final String resultState = "resultState";
    /**
     * 返回的信息
     */
    public static final String content = "content";
}
