/*
 * Weekly ranking reply as fastjson maps it: a list of entries, each holding a balance, an avatar
 * URL and a nickname, all kept as strings.
 */
package com.norvivel.jinniu.union.ttqw.entity;

import java.util.List;

public class TtqwRankingInfo {
    /**
     * Entries are bound in list order, so the adapter shows the entry at index 0 as first place.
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
         * Shown as text unchanged, so any number formatting comes from the server.
         */
        private String balance;
        private String wechatAvatar;
        private String wechatNickName;

        public String getWechatAvatar() {
            return wechatAvatar;
        }

        public void setWechatAvatar(String wechatAvatar) {
            this.wechatAvatar = wechatAvatar;
        }

        public String getWechatNickName() {
            return wechatNickName;
        }

        public void setWechatNickName(String wechatNickName) {
            this.wechatNickName = wechatNickName;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
