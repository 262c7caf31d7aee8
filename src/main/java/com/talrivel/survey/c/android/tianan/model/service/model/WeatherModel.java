/*
 * Serializable bean holding a weather reply as strings: an image id, quality, temperature, info
 * text, and the fields isxianxing and xxweihao. It extends BaseResponse and adds only getters and
 * setters.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class WeatherModel extends BaseResponse implements  Serializable {

    private String imgid;
    private String quality;
    /**
     * Kept as a string, so any unit or extra text arrives as received and the caller must parse it
     * before doing arithmetic.
     */
    private String temperature;
    private String info;
    private String isxianxing;
    private String xxweihao;

    /**
     * Each getter returns null for any field never set, because no field has a default.
     */
    public String getImgid() {
        return imgid;
    }

    public String getInfo() {
        return info;
    }

    public String getIsxianxing() {
        return isxianxing;
    }

    public String getQuality() {
        return quality;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getXxweihao() {
        return xxweihao;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsxianxing(String isxianxing) {
        this.isxianxing = isxianxing;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setXxweihao(String xxweihao) {
        this.xxweihao = xxweihao;
    }

}
