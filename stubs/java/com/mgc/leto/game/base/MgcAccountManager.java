// Stand-in for the Leto mini-game SDK: account sync.
package com.mgc.leto.game.base;

import android.content.Context;

import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

public class MgcAccountManager {
    public static void syncAccount(Context context, String userId, String token, boolean isGuest, SyncUserInfoListener listener) {
        Leto.getInstance().syncAccount(context, userId, token, isGuest, listener);
    }
}
