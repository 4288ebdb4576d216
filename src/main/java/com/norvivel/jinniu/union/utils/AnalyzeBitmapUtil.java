/*
 * Reads a barcode or QR code from an image URL. Glide loads the image into a Drawable, and its
 * pixels are copied into an RGBLuminanceSource for ZXing's MultiFormatReader. Decoding tries a
 * HybridBinarizer first and falls back to a GlobalHistogramBinarizer. The callback gets either the
 * bitmap with the decoded text or a failure. A failure is reported for an empty or GIF URL, a
 * failed load, an animated result, or a decode that fails both ways.
 */
package com.norvivel.jinniu.union.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvivel.jinniu.union.listener.AnalyzeCallback;
import com.norvivel.jinniu.union.zxing.DecodeFormatManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析图片工具类
 */
public class AnalyzeBitmapUtil {

    private String TAG = "AnalyzeBitmapUtil=====";
    private Context mContext;
    /**
     * The field is overwritten with each loaded bitmap and is the one handed to onAnalyzeSuccess.
     */
    private Bitmap mBitmap;

    public AnalyzeBitmapUtil(Context context) {
        this.mContext = context;
    }

    /**
     * 解析bitmap
     */
    public void analyzeBitmap(final String url, final AnalyzeCallback analyzeCallback) {
        Log.e(TAG, "analyzeBitmap: " + url);
        // Any URL containing ".gif" anywhere is rejected without being loaded.
        if (!TextUtils.isEmpty(url) && !url.contains(".gif")) {
            // Glide calls these target methods on the main thread, so the decoding below runs
            // there too.
            Glide.with(mContext).load(url).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (analyzeCallback != null) {
                        analyzeCallback.onAnalyzeFailed();
                    }
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // Glide can still return a GifDrawable for a URL without ".gif", so that case
                    // is checked again here.
                    if (resource != null && !(resource instanceof GifDrawable)) {//排除二维码动态图
                        mBitmap = ((BitmapDrawable) resource).getBitmap();
                        int width = mBitmap.getWidth();
                        int height = mBitmap.getHeight();
                        // The array takes one int per pixel, so a 1000x1000 image needs 1,000,000
                        // ints, about 4 MB.
                        int[] pixels = new int[width * height];
                        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

                        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                        MultiFormatReader reader = new MultiFormatReader();

                        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
                        hints.put(DecodeHintType.POSSIBLE_FORMATS, DecodeFormatManager.allFormatList);
                        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
                        hints.put(DecodeHintType.TRY_HARDER, true);
                        // PURE_BARCODE tells the reader the image holds only the code, and
                        // TRY_HARDER trades speed for accuracy.
                        hints.put(DecodeHintType.PURE_BARCODE, true);
                        reader.setHints(hints);
                        Result result = null;
                        try {
                            // The hybrid binarizer thresholds local blocks. If it throws, the same
                            // reader and hints retry with a single global threshold.
                            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
                        } catch (Exception e1) {
                            try {
                                result = reader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // result stays null only when both binarizers failed.
                        if (result != null) {
                            if (analyzeCallback != null) {
                                analyzeCallback.onAnalyzeSuccess(mBitmap, result.getText());
                            }
                        } else {
                            if (analyzeCallback != null) {
                                analyzeCallback.onAnalyzeFailed();
                            }
                        }
                    } else if (analyzeCallback != null) {
                        analyzeCallback.onAnalyzeFailed();
                    }
                }
            });
        } else if (analyzeCallback != null) {
            analyzeCallback.onAnalyzeFailed();
        }

    }


}
