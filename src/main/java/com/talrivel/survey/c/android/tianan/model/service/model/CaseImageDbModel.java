/*
 * Serializable bean for one stored image record: an id, a source id, shot time and place as
 * strings, a data path, and a link to the CasePartImageDbModel group it belongs to. It extends
 * BaseResponse, so it also carries that type's fields.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class CaseImageDbModel extends BaseResponse implements  Serializable {

    /**
     * Primitive, so it reads 0 rather than null until setId is called.
     */
    private long id;
    private String sourceid;
    private String shotTime;
    private String shotPlace;
    private String dataPath;
    /**
     * Parent group set by the caller; nothing here keeps it in step with that group's list, and
     * Java serialization writes such shared objects once.
     */
    private CasePartImageDbModel casePartImageDbModel;

    public CasePartImageDbModel getCasePartImageDbModel() {
        return casePartImageDbModel;
    }

    public void setCasePartImageDbModel(
            CasePartImageDbModel casePartImageDbModel) {
        this.casePartImageDbModel = casePartImageDbModel;
    }

    public String getDataPath() {
        return dataPath;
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

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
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

}
