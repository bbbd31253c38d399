package com.xp.core.common.tools.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapUtil {

    /**
     * Scales src down so that its longer side is at most maxSize; smaller bitmaps come back as they are.
     */
    public static Bitmap martixBitmap(Bitmap src, int maxSize) {
        int width = src.getWidth();
        int height = src.getHeight();
        float scale = (float) maxSize / Math.max(width, height);
        if (scale >= 1) {
            return src;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }
}
