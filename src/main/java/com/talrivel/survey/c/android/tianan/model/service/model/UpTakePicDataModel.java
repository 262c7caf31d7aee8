/*
 * Serializable bean that gathers case identifiers, capture details, file name, path and type,
 * several flag strings, contact and vehicle numbers, and the id of a local record for one media
 * item. Every field is a plain string except that id, and there are no defaults or checks.
 * Whatever a caller sets is exactly what is read back, so the caller must fill every field that
 * later steps read.
 */
package com.talrivel.survey.c.android.tianan.model.service.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;

public class UpTakePicDataModel extends BaseResponse implements  Serializable {

    private String sourceid;
    private String caseNo;
    private String shotTime;
    /**
     * Start and end times are strings, so their format and order are left to whoever sets them;
     * nothing here compares them.
     */
    private String startTime;
    private String endTime;
    private String shotPlace;
    /**
     * Name and path are stored separately, and nothing here keeps imgName matching the last part
     * of imgPath.
     */
    private String imgName;
    private String imgPath;
    private String imgType;
    /**
     * fileFlag and lockFlag are free-form strings; the class does not limit them to any set of
     * values.
     */
    private String fileFlag;
    private String mobile;
    private String licenseNo;
    private String lockFlag;
    private String caseUuid;
    private String useCode;
    /**
     * The only primitive field, so it is never null and reads 0 until setNativeDataId is called.
     */
    private long nativeDataId;
    public String getCaseNo() {
        return caseNo;
    }

    public String getCaseUuid() {
        return caseUuid;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFileFlag() {
        return fileFlag;
    }

    public String getImgName() {
        return imgName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgType() {
        return imgType;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getLockFlag() {
        return lockFlag;
    }

    public String getMobile() {
        return mobile;
    }

    public long getNativeDataId() {
        return nativeDataId;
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

    public String getUseCode() {
        return useCode;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public void setCaseUuid(String caseUuid) {
        this.caseUuid = caseUuid;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFileFlag(String fileFlag) {
        this.fileFlag = fileFlag;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setLockFlag(String lockFlag) {
        this.lockFlag = lockFlag;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNativeDataId(long nativeDataId) {
        this.nativeDataId = nativeDataId;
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

    public void setUseCode(String useCode) {
        this.useCode = useCode;
    }

}
