/*
 * Holds a count string and two lists: flat entries and history groups. Each group has a mon string
 * and its own Beanshis entries, which carry the same five string fields as ListBeans. All nested
 * types are inner classes, so each object keeps a reference to the one containing it.
 */
package com.talrivel.survey.c.android.tianan.model.mycenter.model;

import com.talrivel.survey.c.android.tianan.net.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MyBean extends BaseResponse implements Serializable {

    public String getBeansNum() {
        return this.beansNum;
    }

    /**
     * Returns the stored list itself, null until set.
     */
    public List<ListBeans> getListBeans() {
        return this.listBeans;
    }

    public List<ListBeansHis> getListBeansHis() {
        return this.listBeansHis;
    }

    public void setBeansNum(String beansNum) {
        this.beansNum = beansNum;
    }

    public void setListBeans(List<ListBeans> listBeans) {
        this.listBeans = listBeans;
    }

    public void setListBeansHis(List<ListBeansHis> listBeansHis) {
        this.listBeansHis = listBeansHis;
    }

    /**
     * beansNum is a string, so a value such as "120" needs parsing before any arithmetic.
     */
    private String beansNum;
    private List<ListBeans> listBeans;
    private List<ListBeansHis> listBeansHis;

    /**
     * Same fields as ListBeansResponse, but every value here is a string. Inner, not static, so
     * each instance belongs to a MyBean.
     */
    public class ListBeans extends BaseResponse implements Serializable {

        /**
         * ListBeans getters return the raw strings, null for any field never set.
         */
        public String getFlg() {
            return this.flg;
        }

        public String getId() {
            return this.id;
        }

        public String getMemo() {
            return this.memo;
        }

        public String getNum() {
            return this.num;
        }

        public String getOptime() {
            return this.optime;
        }

        public void setFlg(String flg) {
            this.flg = flg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setOptime(String optime) {
            this.optime = optime;
        }

        private String memo;
        private String flg;
        private String num;
        private String optime;
        private String id;
    }

    /**
     * Inner class of MyBean: creating one outside needs an existing MyBean, written as bean.new
     * ListBeansHis().
     */
    public class ListBeansHis extends BaseResponse implements Serializable {

        public List<Beanshis> getBeanshis() {
            return this.beanshis;
        }

        /**
         * mon is stored and returned unchanged, with no format checked.
         */
        public String getMon() {
            return this.mon;
        }

        public void setBeanshis(List<Beanshis> beanshis) {
            this.beanshis = beanshis;
        }

        public void setMon(String mon) {
            this.mon = mon;
        }

        /**
         * Null until set; getBeanshis hands out this list itself, not a copy.
         */
        private List<Beanshis> beanshis;
        private String mon;

        /**
         * Nested two levels deep, so a Beanshis needs a ListBeansHis, which in turn needs a
         * MyBean. Serializing one therefore also writes both enclosing objects, and both are
         * Serializable.
         */
        public class Beanshis extends BaseResponse implements Serializable {

            public String getFlg() {
                return this.flg;
            }

            public String getId() {
                return this.id;
            }

            public String getMemo() {
                return this.memo;
            }

            public String getNum() {
                return this.num;
            }

            public String getOptime() {
                return this.optime;
            }

            public void setFlg(String flg) {
                this.flg = flg;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMemo(String memo) {
                this.memo = memo;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public void setOptime(String optime) {
                this.optime = optime;
            }

            /**
             * All five fields are strings that start null, so flg and id are not parsed as they
             * are in ListBeansResponse.
             */
            private String memo;
            private String flg;
            private String num;
            private String optime;
            private String id;
        }
    }
}
