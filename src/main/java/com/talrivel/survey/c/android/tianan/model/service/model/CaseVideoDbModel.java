/*
 * Serializable bean for one stored video record: the same id, source id, shot time and place and
 * data path as an image record, plus start and end times and a link to its CasePartVideoDbModel
 * group. Every time is kept as a string, so no format or ordering is enforced here.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class CaseVideoDbModel extends BaseResponse implements  Serializable {

    /**
     * Primitive, so it is 0 rather than null before setId.
     */
    private long id;
    private String sourceid;
    private String shotTime;
    private String shotPlace;
    private String dataPath;
    /**
     * Start and end are independent strings; nothing checks that end follows start or that either
     * one is set.
     */
    private String startTime;
    private String endTime;
    /**
     * Parent group assigned by the caller; this class does not add itself to that group's list.
     */
    private CasePartVideoDbModel casePartVideoDbModel;

    public CasePartVideoDbModel getCasePartVideoDbModel() {
        return casePartVideoDbModel;
    }

    public void setCasePartVideoDbModel(
            CasePartVideoDbModel casePartVideoDbModel) {
        this.casePartVideoDbModel = casePartVideoDbModel;
    }

    public String getDataPath() {
        return dataPath;
    }

    public String getEndTime() {
        return endTime;
    }

    public long getId() {
        return id;
    }

    public String getShotPlace() {
        return shotPlace;
    }

    public String getShotTime() {
        return shotTime;
    }

    public String getSourceid() {
        return sourceid;
    }

    public String getStartTime() {
        return startTime;
    }


    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setShotPlace(String shotPlace) {
        this.shotPlace = shotPlace;
    }

    public void setShotTime(String shotTime) {
        this.shotTime = shotTime;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
