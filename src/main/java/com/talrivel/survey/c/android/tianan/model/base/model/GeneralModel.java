package com.talrivel.survey.c.android.tianan.model.base.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

/**
 * Generic reply that carries only a message text.
 */
public class GeneralModel extends BaseResponse {

    /**
     * There is no setter in this class; getMessage returns null unless the field is filled from
     * outside its code.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
