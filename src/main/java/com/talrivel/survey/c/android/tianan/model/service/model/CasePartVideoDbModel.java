/*
 * Serializable bean grouping the video records of one case, with the same case uuid, case number,
 * license number, type and show fields as the image group, but holding a list of CaseVideoDbModel
 * entries.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CasePartVideoDbModel extends BaseResponse implements  Serializable {

    private long id;
    private String caseUuid;
    private String caseNo;
    private String licenseNo;
    private String imageType;
    /**
     * Defaults to "1", unlike the image group's "0", so the two kinds start with different show
     * values until setShow is called.
     */
    private String show="1";
    /**
     * Null until setList; the getter hands out the stored reference rather than a copy, so edits
     * through it change this object.
     */
    private List<CaseVideoDbModel> list;

    public String getCaseNo() {
        return caseNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public long getId() {
        return id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public List<CaseVideoDbModel> getList() {
        return list;
    }

    public String getShow() {
        return show;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setList(List<CaseVideoDbModel> list) {
        this.list = list;
    }

    public void setShow(String show) {
        this.show = show;
    }

}
