/*
 * Lists screenshot-task records as nested ListBean entries, each a flat set of fields with get/set
 * pairs and no logic; the one numeric field is a long, and the rest are Strings that stay null
 * until set.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * The member's screenshot-task records.
 */
public class ScreenshotInfo {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The record's key is this String; this type has no numeric id.
         */
        private String fastTaskId;
        private String name;
        private String iconPath;
        private String description;
        /**
         * Primitive long, so an unset time reads 0 rather than null; this class fixes neither its
         * unit nor its epoch.
         */
        private long memberFastTaskCheckTime;
        /**
         * status and flag are free-form Strings; this class neither checks them nor maps them to
         * constants.
         */
        private String status;
        private String detailUrl;
        private String flag;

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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getMemberFastTaskCheckTime() {
            return memberFastTaskCheckTime;
        }

        public void setMemberFastTaskCheckTime(long memberFastTaskCheckTime) {
            this.memberFastTaskCheckTime = memberFastTaskCheckTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
