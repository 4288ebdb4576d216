// Stand-in for the TuiA (Fox) ad SDK: string helper.
package com.lechuan.midunovel.base.util;

public class FoxBaseCommonUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
