package com.talrivel.survey.c.android.tianan.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed case-list reply: result code and messages plus the cases.
 */
public class RegistInfoListEntity {

    public String resultCode;
    public String resultMessage;
    public String extMessage;

    /**
     * Starts empty and is never null.
     */
    private List<RegistInfoEntity> list = new ArrayList<RegistInfoEntity>();

    public List<RegistInfoEntity> getList() {
        // Returns the live list, so callers see later additions and can modify it.
        return list;
    }

    /** Appends one case. */
    public void setList(RegistInfoEntity entity) {
        list.add(entity);
    }
}
