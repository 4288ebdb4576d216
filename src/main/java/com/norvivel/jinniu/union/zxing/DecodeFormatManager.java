package com.norvivel.jinniu.union.zxing;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;

/**
 * Barcode formats to decode: all of ZXing's.
 */
public class DecodeFormatManager {
    public static final Collection<BarcodeFormat> allFormatList = Arrays.asList(BarcodeFormat.values());
}
