/*
 * Holds a list of insurer entries on top of the BaseResponse fields, each entry with a name string
 * and a phone string.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BaoXianCompanyList extends BaseResponse implements Serializable {

    public List<CompanyInfo> getInfolist() {
        return this.infolist;
    }

    public void setInfolist(List<CompanyInfo> infolist) {
        this.infolist = infolist;
    }

    private List<CompanyInfo> infolist;

    /**
     * Inner, not static: each CompanyInfo keeps a reference to its enclosing list, serialization
     * writes that list out too, and constructing one directly needs an outer instance.
     */
    public class CompanyInfo extends BaseResponse implements Serializable {

        public String getInsurance_name() {
            return this.insurance_name;
        }

        public String getInsurance_tel() {
            return this.insurance_tel;
        }

        public void setInsurance_name(String insurance_name) {
            this.insurance_name = insurance_name;
        }

        public void setInsurance_tel(String insurance_tel) {
            this.insurance_tel = insurance_tel;
        }

        private String insurance_name;
        private String insurance_tel;
    }
}
