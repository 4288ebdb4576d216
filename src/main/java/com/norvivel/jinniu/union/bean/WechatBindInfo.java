/*
 * Holds bind state as an int isBind plus nickname and avatar strings, which stay null when unset.
 */
package com.norvivel.jinniu.union.bean;

/**
 * WeChat bind state of the member.
 */
public class WechatBindInfo {
    /**
     * Primitive int rather than boolean, so an unset value reads 0.
     */
    private int isBind;
    private String nickName;
    private String avatar;

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
