// Stand-in for the Leto mini-game SDK: the synced account.
package com.mgc.leto.game.base.bean;

public class LoginResultBean {
    private final String mem_id;

    public LoginResultBean(String memId) {
        this.mem_id = memId;
    }

    public String getMem_id() {
        return mem_id;
    }
}
