/*
 * Holds a list of gold records, each with two text fields and one int total, as plain get/set
 * pairs with no logic.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * Video gold records.
 */
public class HomeGoldInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String alreadyContext;
        /**
         * Kept as a String; no date parsing or ordering happens here, so any sorting by date is
         * left to the caller.
         */
        private String createDate;
        /**
         * Primitive, so an unset total reads 0.
         */
        private int totalMoney;

        public String getAlreadyContext() {
            return alreadyContext;
        }

        public void setAlreadyContext(String alreadyContext) {
            this.alreadyContext = alreadyContext;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(int totalMoney) {
            this.totalMoney = totalMoney;
        }

    }
}
