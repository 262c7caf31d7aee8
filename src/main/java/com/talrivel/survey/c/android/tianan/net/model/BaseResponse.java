package com.talrivel.survey.c.android.tianan.net.model;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 基础的解析模型，这个类继承了DataSupport，可以使用面向对象的方式
 * 将解析之后的数据存储起来，方便后续的使用
 */
public class BaseResponse extends DataSupport implements Serializable {
}
