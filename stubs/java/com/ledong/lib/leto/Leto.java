// Stand-in for the Leto mini-game SDK, which no registry serves: opens the game centre and games
// as stand-in screens, syncs the account, and keeps the coin hook (IMintage) that the app installs.
package com.ledong.lib.leto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.mgc.leto.game.base.mgc.thirdparty.IMintage;

import sdkstub.StubScreenActivity;

public class Leto {
    public static final String GAME = "乐逗小游戏";
    public static final String GAME_CENTER = "乐逗游戏中心";
    private static final Leto INSTANCE = new Leto();
    private IMintage mintage;
    private String userId;

    public static Leto getInstance() {
        return INSTANCE;
    }

    public static void startGameCenter(Context context) {
        StubScreenActivity.open(context, GAME_CENTER, INSTANCE.userId);
    }

    public void jumpMiniGameWithAppId(Context context, String appId) {
        StubScreenActivity.open(context, GAME, appId);
    }

    public void syncAccount(Context context, String userId, String token, boolean isGuest, final SyncUserInfoListener listener) {
        this.userId = userId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userId == null || userId.isEmpty()) {
                listener.onFail("-1", "no user id");
            } else {
                listener.onSuccess(new LoginResultBean(userId));
            }
        });
    }

    public void setThirdpartyMintage(IMintage mintage) {
        this.mintage = mintage;
    }

    public IMintage getThirdpartyMintage() {
        return mintage;
    }

    public String getUserId() {
        return userId;
    }
}
