/*
 * Serializable bean for one case, collected one at a time through RegistInfoListEntity.setList. It
 * holds thirteen String and four int fields with plain accessors and no validation. No
 * serialVersionUID is declared, so Java serialization uses the computed default, which changes
 * when fields are added or removed.
 */
package com.talrivel.survey.c.android.tianan.entity;

import java.io.Serializable;

/**
 * One claim case from the case list; travels as an intent extra.
 */
public class RegistInfoEntity implements Serializable {

    /**
     * Text fields stay null until set, and nothing here checks their format, so contactPhone and
     * damageDate hold whatever text the caller stores.
     */
    private String contactPhone;
    private String delegateRemark;
    private String damagePlace;
    /**
     * No range check, so values beyond those listed on the getter are stored as given.
     */
    private int caseStatus;
    /**
     * reUploadFlag, lossStatus and mobileUser are ints with setters only; they travel with the
     * object when serialized but cannot be read through this class.
     */
    private int reUploadFlag;
    /**
     * skillID is kept only as a String; no numeric form is stored.
     */
    private String skillID;
    private String contact;
    private String damageDate;
    private int lossStatus;
    private String licenseNo;
    /**
     * vcid and unitCode likewise have setters only.
     */
    private String vcid;
    private String userName;
    private int mobileUser;
    private String surveyPlace;
    /**
     * caseNo and uuid are plain strings; nothing here enforces uniqueness or non-null values.
     */
    private String caseNo;
    private String uuid;
    private String unitCode;

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getDelegateRemark() {
        return delegateRemark;
    }

    public void setDelegateRemark(String delegateRemark) {
        this.delegateRemark = delegateRemark;
    }

    public String getDamagePlace() {
        return damagePlace;
    }

    public void setDamagePlace(String damagePlace) {
        this.damagePlace = damagePlace;
    }

    /** 0 等待查勘, 1 查勘中, 2/8 查勘完成 */
    public int getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(int caseStatus) {
        this.caseStatus = caseStatus;
    }

    public void setReUploadFlag(int reUploadFlag) {
        this.reUploadFlag = reUploadFlag;
    }

    public String getSkillID() {
        return skillID;
    }

    public void setSkillID(String skillID) {
        this.skillID = skillID;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDamageDate() {
        return damageDate;
    }

    public void setDamageDate(String damageDate) {
        this.damageDate = damageDate;
    }

    public void setLossStatus(int lossStatus) {
        this.lossStatus = lossStatus;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setVcid(String vcid) {
        this.vcid = vcid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobileUser(int mobileUser) {
        this.mobileUser = mobileUser;
    }

    public String getSurveyPlace() {
        return surveyPlace;
    }

    public void setSurveyPlace(String surveyPlace) {
        this.surveyPlace = surveyPlace;
    }

    public String getCaseNo() {
        return caseNo;
    }

    public void setCaseNo(String caseNo) {
        this.caseNo = caseNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }
}
