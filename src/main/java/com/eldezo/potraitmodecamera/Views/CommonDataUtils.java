package com.eldezo.potraitmodecamera.Views;

import android.graphics.Bitmap;

/**
 * Shared static state: values persist across screens until overwritten or the process ends.
 */
public class CommonDataUtils {
    public static Bitmap tempBitmap;
    public static int imageWidth;
    public static int imageHeight;
    public static Bitmap mSavedBitmap;
}
