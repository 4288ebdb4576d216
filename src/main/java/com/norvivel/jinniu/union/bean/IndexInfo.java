/*
 * Carries the member card: three String identity fields and five int amounts, each a simple
 * get/set pair. It implements Serializable, and every field is a String or int, so the whole card
 * can pass through Java serialization.
 */
package com.norvivel.jinniu.union.bean;

import java.io.Serializable;

/**
 * The member card; money in cents.
 */
public class IndexInfo implements Serializable {
    private String wechatAvatar;
    private String nickName;
    /**
     * A String, so leading zeros or non-digit characters are kept exactly as given.
     */
    private String memberId;
    /**
     * All five amounts are primitive ints, so unset values read 0 and need no null check; as
     * cents, balance tops out at 2,147,483,647, i.e. 21,474,836.47 in whole units.
     */
    private int balance;
    private int gold;
    private int todayGold;
    private int totalIncome;
    private int todayIncome;

    public String getWechatAvatar() {
        return wechatAvatar;
    }

    public void setWechatAvatar(String wechatAvatar) {
        this.wechatAvatar = wechatAvatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }
}
