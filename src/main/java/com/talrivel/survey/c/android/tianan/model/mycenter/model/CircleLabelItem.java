/*
 * Describes one label with id, type, name, image URL, a selection flag and sort letters.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class CircleLabelItem extends BaseResponse implements Serializable {
    public int labelId;
    public int labelType;
    public String labelName;
    /**
     * Starts as an empty string, so reading it before any assignment gives "" rather than null.
     */
    public String labelImgUrl = "";

    /**
     * Starts false until set.
     */
    public boolean isSelectedLabel;

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSortLetters() {
        return this.sortLetters;
    }

    private String sortLetters;
}
