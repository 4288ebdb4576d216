package com.norvivel.jinniu.union.utils;

import android.app.Application;

/**
 * Whether this process is the app's main one (not a :push or other service process).
 */
public class ProcessUtils {
    public static boolean isMainProcess() {
        String name = Application.getProcessName();
        return name == null || !name.contains(":");
    }
}
