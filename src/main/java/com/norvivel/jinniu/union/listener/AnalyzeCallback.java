package com.norvivel.jinniu.union.listener;

import android.graphics.Bitmap;

/**
 * Access Analyze CallBack
 */
public interface AnalyzeCallback {

    /**
     * Analyze Success
     *
     * @param bitmap  The bitmap.
     * @param content Analyzed content.
     */
    void onAnalyzeSuccess(Bitmap bitmap, String content);

    /**
     * Analyze Failed
     */
    void onAnalyzeFailed();

}
