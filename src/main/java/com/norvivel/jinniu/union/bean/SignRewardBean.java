/*
 * Carries one reward as two int amounts, money and gold, each reading 0 when unset; there is no
 * logic.
 */
package com.norvivel.jinniu.union.bean;

/**
 * A new-user red packet reward.
 */
public class SignRewardBean {
    private int money;
    private int gold;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
