package com.norvivel.jinniu.union.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /**
     * Download folder of update APKs; ends with a separator.
     */
    public static final String HU_NIU_EARN_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "hnearn" + File.separator;
}
