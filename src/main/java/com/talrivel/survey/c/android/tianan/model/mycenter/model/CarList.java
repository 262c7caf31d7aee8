/*
 * Carries a list of car entries on top of the BaseResponse fields. Each CarInfo is a set of string
 * fields with plain getters and setters and no checks.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CarList extends BaseResponse implements Serializable {
    /**
     * Null until set; getCarinfolist returns this list itself, so callers see and change the same
     * instance.
     */
    private List<CarInfo> carinfolist;

    public List<CarInfo> getCarinfolist() {
        return this.carinfolist;
    }

    public void setCarinfolist(List<CarInfo> carinfolist) {
        this.carinfolist = carinfolist;
    }

    /**
     * Inner, not static: each CarInfo holds a reference to its CarList, so serializing one entry
     * also writes the whole enclosing list, and creating one directly needs an outer instance.
     */
    public class CarInfo extends BaseResponse implements Serializable {

        public String getCar_brand() {
            return this.car_brand;
        }

        public String getClassno() {
            return this.classno;
        }

        public String getDriving_license() {
            return this.driving_license;
        }

        public String getDriving_permit() {
            return this.driving_permit;
        }

        public String getEngineno() {
            return this.engineno;
        }

        public String getInsurance_company() {
            return this.insurance_company;
        }

        public String getInsurance_policyno() {
            return this.insurance_policyno;
        }

        /**
         * isauth is a string, not a boolean, so any test on it compares text.
         */
        public String getIsauth() {
            return this.isauth;
        }

        public String getPlate_number() {
            return this.plate_number;
        }

        /**
         * Setters store values as given, with no trimming, validation or null check.
         */
        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public void setClassno(String classno) {
            this.classno = classno;
        }

        public void setDriving_license(String driving_license) {
            this.driving_license = driving_license;
        }

        public void setDriving_permit(String driving_permit) {
            this.driving_permit = driving_permit;
        }

        public void setEngineno(String engineno) {
            this.engineno = engineno;
        }

        public void setInsurance_company(String insurance_company) {
            this.insurance_company = insurance_company;
        }

        public void setInsurance_policyno(String insurance_policyno) {
            this.insurance_policyno = insurance_policyno;
        }

        public void setIsauth(String isauth) {
            this.isauth = isauth;
        }

        public void setPlate_number(String plate_number) {
            this.plate_number = plate_number;
        }

        /**
         * Every field is a String that starts null, and no getter substitutes a default, unlike
         * YaoQingFriend, whose getters return an empty string.
         */
        private String classno;
        private String car_brand;
        private String driving_license;
        private String driving_permit;
        private String engineno;
        private String insurance_company;
        private String insurance_policyno;
        private String isauth;
        private String plate_number;
    }
}
