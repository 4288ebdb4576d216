/*
 * Holds one sign-in view: a show flag, a total as text and a list of per-day entries with int num
 * and alreadySign fields.
 */
package com.norvivel.jinniu.union.bean;

import java.util.List;

/**
 * Sign days; num in cents, alreadySign 0 = not claimed.
 */
public class SignListBean {
    private int show;
    /**
     * Text, unlike each day's int num, and never computed from the list here, so a total built
     * from the days must be added up by the caller.
     */
    private String sumMoney;
    private List<ListEntity> list;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {
        private int num;
        private int alreadySign;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getAlreadySign() {
            return alreadySign;
        }

        public void setAlreadySign(int alreadySign) {
            this.alreadySign = alreadySign;
        }

    }
}
