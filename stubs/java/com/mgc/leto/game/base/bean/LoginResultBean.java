// Stand-in for the Leto mini-game SDK: the synced account.
package com.mgc.leto.game.base.bean;

public class LoginResultBean {
    public LoginResultBean(String memId) {
    }
}
