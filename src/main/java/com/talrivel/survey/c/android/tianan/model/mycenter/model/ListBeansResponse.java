/*
 * Holds one entry with memo, number, time, flag and id; here flg and id are ints, whereas
 * MyBean.ListBeans keeps the same names as strings.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class ListBeansResponse extends BaseResponse implements Serializable {
    private String memo;
    /**
     * flg and id default to 0 when never set, which reads the same as a real 0.
     */
    private int flg;
    /**
     * num and optime are strings, not numbers or dates, and are stored unchanged.
     */
    private String num;
    private String optime;
    private int id;

    public int getFlg() {
        return this.flg;
    }

    public int getId() {
        return this.id;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getNum() {
        return this.num;
    }

    public String getOptime() {
        return this.optime;
    }

    public void setFlg(int flg) {
        this.flg = flg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }
}
