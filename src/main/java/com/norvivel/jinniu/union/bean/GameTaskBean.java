/*
 * Carries a page of joined game entries as a list of nested ListBean records with plain get/set
 * pairs and no behaviour; reference fields stay null until set.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * A page of the member's joined games.
 */
public class GameTaskBean {
    /**
     * Null until setList runs, so callers need a null check before looping.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Stores the passed list reference, not a copy.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private long id;
        private String name;
        private String iconPath;
        private String description;
        /**
         * Primitive int, so a missing amount reads 0; the boxed haveDetail below, by contrast, can
         * be null.
         */
        private int earnMoney;
        private String leftDayStr;
        private String detailUrl;
        /**
         * Null when never set; auto-unboxing a null here throws NullPointerException.
         */
        private Integer haveDetail;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getEarnMoney() {
            return earnMoney;
        }

        public void setEarnMoney(int earnMoney) {
            this.earnMoney = earnMoney;
        }

        public String getLeftDayStr() {
            return leftDayStr;
        }

        public void setLeftDayStr(String leftDayStr) {
            this.leftDayStr = leftDayStr;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public Integer getHaveDetail() {
            return haveDetail;
        }

        public void setHaveDetail(Integer haveDetail) {
            this.haveDetail = haveDetail;
        }

    }
}
