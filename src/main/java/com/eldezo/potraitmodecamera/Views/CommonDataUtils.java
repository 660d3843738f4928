/*
 * Static fields hold original and saved bitmaps and image dimensions, shared app-wide.
 */
package com.eldezo.potraitmodecamera.Views;

import android.graphics.Bitmap;

public class CommonDataUtils {
    public static Bitmap mOriginalBitmap;
    public static int mImageWidth;
    public static int mImageHeight;
    public static Bitmap mSavedBitmap;
}
