package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the total count and its entries as ListBeansResponse items, where the flag and id
 * are ints.
 */
public class ShowDouResponse extends BaseResponse implements Serializable {

    public String getBeansNum() {
        return this.beansNum;
    }

    public List<ListBeansResponse> getListBeans() {
        return this.listBeans;
    }

    public void setBeansNum(String beansNum) {
        this.beansNum = beansNum;
    }

    public void setListBeans(List<ListBeansResponse> listBeans) {
        this.listBeans = listBeans;
    }

    private String beansNum;
    private List<ListBeansResponse> listBeans;
}
