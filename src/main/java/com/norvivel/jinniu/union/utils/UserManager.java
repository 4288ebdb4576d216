package com.norvivel.jinniu.union.utils;

import com.norvivel.jinniu.union.Constants;
import com.norvivel.jinniu.union.ZjswApplication;

/**
 * The logged-in user.
 */
public class UserManager {
    /**
     * The login token; empty when nobody is logged in.
     */
    public static String getToken() {
        return StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    }
}
