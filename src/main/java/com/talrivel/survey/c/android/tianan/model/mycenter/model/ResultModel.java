package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

/**
 * Reply to the add, update and delete car requests; its content is not read.
 */
public class ResultModel extends BaseResponse {
}
