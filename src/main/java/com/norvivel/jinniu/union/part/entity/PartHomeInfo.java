/*
 * Holds a home-page list of part-time jobs as a plain bean. The outer object only wraps the list,
 * and each ListBean row keeps its fields, price included, as Strings, so nothing is parsed or
 * checked here.
 */
package com.norvivel.jinniu.union.part.entity;

import java.util.List;

/**
 * Part-time jobs.
 */
public class PartHomeInfo {
    /**
     * Stays null until setList runs, so readers must handle a null list. getList hands back the
     * same list object, so changes made through it change this bean.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One job row. Every field starts as null and holds exactly the String it was given, with no
     * trimming or formatting.
     */
    public static class ListBean {
        private String jobDetailId;
        private String title;
        private String price;
        private String company;
        private String workTimes;
        private String jobIcon;

        public String getJobDetailId() {
            return jobDetailId;
        }

        public void setJobDetailId(String jobDetailId) {
            this.jobDetailId = jobDetailId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getWorkTimes() {
            return workTimes;
        }

        public void setWorkTimes(String workTimes) {
            this.workTimes = workTimes;
        }

        public String getJobIcon() {
            return jobIcon;
        }

        public void setJobIcon(String jobIcon) {
            this.jobIcon = jobIcon;
        }

    }
}
