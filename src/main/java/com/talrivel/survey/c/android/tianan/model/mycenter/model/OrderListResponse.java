/*
 * Wraps the BaseResponse fields with a list of OrderListDetail orders; the getter returns the
 * stored list, null until set.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse extends BaseResponse implements Serializable {

    public List<OrderListDetail> getListOrder() {
        return this.listOrder;
    }

    public void setListOrder(List<OrderListDetail> listOrder) {
        this.listOrder = listOrder;
    }

    private List<OrderListDetail> listOrder;
}
