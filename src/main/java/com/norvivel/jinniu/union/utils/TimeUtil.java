package com.norvivel.jinniu.union.utils;

import android.text.TextUtils;

import com.norvivel.jinniu.union.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * Whether the day has changed since the red paper was last tapped (true if never).
     */
    public static boolean isNextDay() {
        String last = StoreUtils.getString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.RED_PAPER_CLICK_TIME);
        if (TextUtils.isEmpty(last)) {
            return true;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return !day.format(new Date(Long.parseLong(last))).equals(day.format(new Date()));
    }
}
