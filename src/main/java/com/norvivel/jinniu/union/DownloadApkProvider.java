package com.norvivel.jinniu.union;

import android.support.v4.content.FileProvider;

/**
 * Empty subclass with its own authority (package + ".versionProvider") for installing update APKs.
 */
public class DownloadApkProvider extends FileProvider {
}
