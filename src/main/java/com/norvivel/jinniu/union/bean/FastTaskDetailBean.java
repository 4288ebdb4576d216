/*
 * Plain holders for a page of fast-task entries. Each entry has a numeric id, a string task id,
 * display fields, a reward and a detail URL. There are only getters and setters, with no checks.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * A page of fast tasks.
 */
public class FastTaskDetailBean {
    /**
     * Stays null unless it is set, so a reply without the field leaves it null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Numeric row id, separate from the string fastTaskId below.
         */
        private long id;
        private String fastTaskId;
        private String name;
        private String iconPath;
        /**
         * An int reward, unlike the string amounts in GameDetailBean.
         */
        private int money;
        private String detailUrl;
        private String flag;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFastTaskId() {
            return fastTaskId;
        }

        public void setFastTaskId(String fastTaskId) {
            this.fastTaskId = fastTaskId;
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

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

    }
}
