/*
 * Clears a path: a plain file is removed, and a folder is emptied depth first while the folder
 * itself is kept.
 */
package com.norvivel.jinniu.union.utils;

import java.io.File;

public class DeleteFileUtil {
    /**
     * Deletes a file, or the contents of a folder (the folder stays).
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        // Nested folders are emptied first because File.delete only removes an
                        // empty directory; the delete below then removes the now-empty folder.
                        deleteFile(child.getAbsolutePath());
                    }
                    child.delete();
                }
            }
        }
    }
}
