/*
 * Another empty FileProvider subclass, adding nothing to the inherited support-library behavior.
 */
package com.norvivel.jinniu.union;

import android.support.v4.content.FileProvider;

public class ApkInstallProvider extends FileProvider{
}
