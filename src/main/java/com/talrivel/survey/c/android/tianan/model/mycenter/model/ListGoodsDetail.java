/*
 * Describes one goods line with number, quantity, image and name, all as strings; OrderListDetail
 * holds a list of these as orderGoods.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class ListGoodsDetail extends BaseResponse implements Serializable {
    private String goodsNo;
    /**
     * The quantity is a string, so "3" must be parsed before it can be added or compared as a
     * number.
     */
    private String goodsNums;
    private String img;
    private String name;

    public String getGoodsNo() {
        return this.goodsNo;
    }

    public String getGoodsNums() {
        return this.goodsNums;
    }

    public String getImg() {
        return this.img;
    }

    public String getName() {
        return this.name;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setGoodsNums(String goodsNums) {
        this.goodsNums = goodsNums;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }
}
