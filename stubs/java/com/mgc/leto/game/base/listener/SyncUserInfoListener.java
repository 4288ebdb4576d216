// Stand-in for the Leto mini-game SDK: account sync callbacks.
package com.mgc.leto.game.base.listener;

import com.mgc.leto.game.base.bean.LoginResultBean;

public interface SyncUserInfoListener {
    void onSuccess(LoginResultBean result);

    void onFail(String code, String message);
}
