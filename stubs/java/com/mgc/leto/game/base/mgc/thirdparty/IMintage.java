// Stand-in for the Leto mini-game SDK: the app's hook that credits coins a game awards.
package com.mgc.leto.game.base.mgc.thirdparty;

import android.content.Context;

public interface IMintage {
    void requestMintage(Context context, MintageRequest request);
}
