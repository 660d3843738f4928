package com.eldezo.potraitmodecamera.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.eldezo.potraitmodecamera.Views.DSLRPart.blur.BlurFilterHelper;

/**
 * Decodes picture files at about screen size, turned upright by their EXIF orientation.
 */
public class ImageUtils {

    private static ImageUtils instance;

    public static synchronized ImageUtils getInstant() {
        if (instance == null) {
            instance = new ImageUtils();
        }
        return instance;
    }

    /**
     * Returns the file at path decoded with the largest power-of-two sample size that keeps both
     * sides at least the screen's, turned by its EXIF rotation; null when it can't be read.
     */
    public Bitmap getCompressedBitmap(Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // A missing or unreadable file leaves the dimensions non-positive.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int reqWidth = Math.max(1, metrics.widthPixels);
            int reqHeight = Math.max(1, metrics.heightPixels);
            int sampleSize = 1;
            // A 4000x6000 photo on a 1080x1920 screen halves once to 2000x3000. Halving again to
            // 1000x1500 would fall below the screen, so the sample size is 2.
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return null;
            }
            // Sampling above compares the unrotated sides, so a sideways photo is measured against
            // the screen before it is turned.
            int rotation = BlurFilterHelper.getExifRotation(path);
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception e) {
            DebugMode.PrintException(e);
            return null;
        }
    }
}
