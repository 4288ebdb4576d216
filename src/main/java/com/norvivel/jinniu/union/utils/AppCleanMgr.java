package com.norvivel.jinniu.union.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存: the app's cache folders. Settings and the login stay.
 */
public class AppCleanMgr {
    public static void cleanApplicationData(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir != null) {
            DeleteFileUtil.deleteFile(dir.getAbsolutePath());
        }
    }
}
