/*
 * Holds one order with recipient, times, delivery data, amounts, status and the goods lines. All
 * values are strings except the goods list.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 用途：订单消息实体
 */
public class OrderListDetail extends BaseResponse implements Serializable {

    /**
     * Recipient address, name and time, stored exactly as given.
     */
    private String acceptAddr;
    private String acceptName;
    private String acceptTime;
    /**
     * Time values are strings; no format is parsed or checked here.
     */
    private String createTime;
    /**
     * deliveryCode and distributionStatus are plain strings, with no set of allowed values
     * enforced.
     */
    private String deliveryCode;
    private String distributionStatus;
    /**
     * Both amounts are strings, so "12.50" must be parsed before it is summed or compared.
     */
    private String goodsAmount;
    private String orderAmount;
    /**
     * Null until set; each element is a ListGoodsDetail for one goods line.
     */
    private List<ListGoodsDetail> orderGoods;
    private String orderNo;
    private String postcode;
    private String sendTime;
    /**
     * status is free text, and no values are checked.
     */
    private String status;
    private String telephone;

    public String getAcceptAddr() {
        return this.acceptAddr;
    }

    public String getAcceptName() {
        return this.acceptName;
    }

    public String getAcceptTime() {
        return this.acceptTime;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getDeliveryCode() {
        return this.deliveryCode;
    }

    public String getDistributionStatus() {
        return this.distributionStatus;
    }

    public String getGoodsAmount() {
        return this.goodsAmount;
    }

    public String getOrderAmount() {
        return this.orderAmount;
    }

    /**
     * Returns the stored list reference, so changes made by the caller show in this object.
     */
    public List<ListGoodsDetail> getOrderGoods() {
        return this.orderGoods;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getPostcode() {
        return this.postcode;
    }

    public String getSendTime() {
        return this.sendTime;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTelephone() {
        return this.telephone;
    }

    public void setAcceptAddr(String acceptAddr) {
        this.acceptAddr = acceptAddr;
    }

    public void setAcceptName(String acceptName) {
        this.acceptName = acceptName;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeliveryCode(String deliveryCode) {
        this.deliveryCode = deliveryCode;
    }

    public void setDistributionStatus(String distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    /**
     * Stores the given list without copying, so later changes to it are seen here.
     */
    public void setOrderGoods(List<ListGoodsDetail> orderGoods) {
        this.orderGoods = orderGoods;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
