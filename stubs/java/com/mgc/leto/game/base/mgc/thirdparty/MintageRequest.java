// Stand-in for the Leto mini-game SDK: a coin award from a game, with the game's ids. The game
// tells its player the app's answer.
package com.mgc.leto.game.base.mgc.thirdparty;

import android.content.Context;
import android.widget.Toast;

import com.ledong.lib.leto.Leto;

import java.util.UUID;

public class MintageRequest {
    private final int coin;
    private final String gameId;
    private final String guid = UUID.randomUUID().toString();
    private final Context game;

    public MintageRequest(Context game, int coin, String gameId) {
        this.game = game;
        this.coin = coin;
        this.gameId = gameId;
    }

    public int getCoin() {
        return coin;
    }

    public String getGuid() {
        return guid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getToken() {
        return guid;
    }

    public String getUserId() {
        return Leto.getInstance().getUserId();
    }

    public void notifyMintageResult(MintageResult result) {
        Toast.makeText(game, result.getErrCode() == 0 ? "获得" + result.getCoin() + "金币" : "领取失败", Toast.LENGTH_SHORT).show();
    }
}
