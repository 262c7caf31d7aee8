package com.talrivel.survey.c.android.tianan.net.model;

/**
 * Reply whose content is not read (call log and finish notices).
 */
public class MessageResponse extends BaseResponse {
}
