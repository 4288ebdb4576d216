/*
 * An empty FileProvider subclass; all of its behavior comes from the support-library FileProvider.
 */
package com.norvivel.jinniu.union;

import android.support.v4.content.FileProvider;

public class ADFileProvider extends FileProvider{
}
