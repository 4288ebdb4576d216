// Stand-in for the Leto mini-game SDK: a coin award from a game, with the game's ids.
package com.mgc.leto.game.base.mgc.thirdparty;

import com.ledong.lib.leto.Leto;

import java.util.UUID;

public class MintageRequest {
    private final int coin;
    private final String gameId;
    private final String guid = UUID.randomUUID().toString();
    private MintageResult result;

    public MintageRequest(int coin, String gameId) {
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
        this.result = result;
    }

    public MintageResult getResult() {
        return result;
    }
}
