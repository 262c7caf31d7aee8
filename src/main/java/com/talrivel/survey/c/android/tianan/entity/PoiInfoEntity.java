/*
 * Serializable bean of three strings and two doubles, each with a plain getter and setter. No
 * serialVersionUID is declared, so Java serialization uses the computed default, and that default
 * changes when the fields change.
 */
package com.talrivel.survey.c.android.tianan.entity;

/**
 * A point of interest found by a map search (gas station, vehicle office).
 */
public class PoiInfoEntity implements java.io.Serializable {

    private String address;
    private String name;
    private String phoneNum;
    /**
     * Doubles default to 0.0 and are not range-checked, so an unset point reads as 0,0.
     */
    private double latitude;
    private double longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
