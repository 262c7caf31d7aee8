package com.talrivel.survey.c.android.tianan.entity;

/**
 * Image upload result: code = timestamp, title = server image id, remark = message,
 * count = status code (0 = ok).
 */
public class ItemInfo {

    private String code;
    private String title;
    private String remark;
    private int count;

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
