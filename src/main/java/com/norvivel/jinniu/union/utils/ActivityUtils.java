/*
 * Keeps a process-wide static list of live activities so any code can finish one or all of them.
 * addActivity and removeActivity change the list while holding its lock. finishActivity finishes
 * one activity whose exact class matches and drops it from the list. finishAllActivity finishes
 * every listed activity that is not already finishing, but leaves the list unchanged.
 */
package com.norvivel.jinniu.union.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityUtils {
    /**
     * The list holds strong references that stay until removeActivity or finishActivity takes them
     * out.
     */
    private static final List<Activity> mActivities = new ArrayList<>();

    /**
     * 添加Activity到容器中
     */
    public static void addActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.add(activity);
        }
    }

    /**
     * 从容器中删除Activity
     */
    public static void removeActivity(Activity activity) {
        synchronized (mActivities) {
            mActivities.remove(activity);
        }
    }

    /**
     * 销毁指定的activity
     */
    public static void finishActivity(Class<? extends Activity> activity) {
        Activity targetActivity = null;
        if (mActivities != null && activity != null) {
            Iterator iterator = mActivities.iterator();

            while (iterator.hasNext()) {
                Activity candidate = (Activity) iterator.next();
                // This is an exact class match, so subclasses do not count. If several instances
                // of the class are listed, the loop keeps the last one added.
                if (candidate.getClass().equals(activity)) {
                    targetActivity = candidate;
                }
            }

            if (targetActivity != null) {
                targetActivity.finish();
                mActivities.remove(targetActivity);
            }
        }
    }

    /**
     * 遍历所有Activity并finish
     */
    public static void finishAllActivity() {
        Iterator iterator = mActivities.iterator();

        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            // Activities already finishing are skipped; nothing is removed from the list here.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }

    }

}
