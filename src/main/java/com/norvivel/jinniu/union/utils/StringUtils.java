package com.norvivel.jinniu.union.utils;

import java.math.BigDecimal;

public class StringUtils {
    /**
     * A money amount as text without trailing zeros, e.g. 1.50 gives "1.5" and 2.0 gives "2".
     */
    public static String conversion(float amount) {
        return new BigDecimal(String.valueOf(amount)).stripTrailingZeros().toPlainString();
    }
}
