/*
 * Provides two image helpers: reading an image file's EXIF orientation as degrees, and scaling a
 * bitmap then blurring it with a stack blur, where each channel of a pixel becomes a weighted
 * average of neighbours within the radius, with weights rising linearly toward the centre. The
 * blur runs a horizontal pass from the pixel array into separate red, green and blue arrays, then
 * a vertical pass from those arrays back into the pixel array, which is written to the bitmap at
 * the end. Both passes keep running sums so each step costs the same whatever the radius. The
 * vertical pass keeps its sums in the static fields, whose values persist between calls; each
 * column resets them first.
 */
package com.eldezo.potraitmodecamera.Views.DSLRPart.blur;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

public class BlurFilterHelper {

    private static int outRed;
    private static int outGreen;
    private static int outBlue;
    private static int inRed;
    private static int inGreen;
    private static int inBlue;
    private static int[] channelBuffer;
    private static int sumRed;
    private static int weight;
    private static int sumGreen;
    private static int sumBlue;
    private static int radius;
    private static int currentPixel;

    public static int getExifRotation(String imgPath) {
        // Returns 0 for a missing or empty tag, for orientations other than the three plain
        // rotations (such as mirrored ones), and for any exception, such as an unreadable file or
        // a non-numeric value.
        try {
            ExifInterface exif = new ExifInterface(imgPath);
            String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            if (TextUtils.isEmpty(rotationAmount)) return 0;

            switch (Integer.parseInt(rotationAmount)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    // Scales the bitmap, then applies a stack blur (horizontal pass, then vertical pass).
    public static Bitmap scaleAndBlur(Bitmap originalBitmap, float scale, int radius) {
        int h;
        // Sizes are rounded, so a 101x50 bitmap at scale 0.5 becomes 51x25; filtering is off, so
        // scaling picks nearest pixels. A scale that rounds either side to 0 makes
        // createScaledBitmap throw, outside the try block.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, Math.round(originalBitmap.getWidth() * scale),
                Math.round(originalBitmap.getHeight() * scale), false);
        // The copy is mutable, which setPixels at the end requires.
        Bitmap bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // A radius below 1 returns the scaled copy unblurred.
        if (radius < 1) {
            return bitmap;
        }
        try {
            int w = bitmap.getWidth();
            h = bitmap.getHeight();
            int[] pix = new int[(w * h)];
            Log.e("pix", w + " " + h + " " + pix.length);
            bitmap.getPixels(pix, 0, w, 0, 0, w, h);
            int w1 = w - 1;
            int h1 = h - 1;
            int div = (radius + radius) + 1;
            int[] r = new int[(w * h)];
            int[] g = new int[(w * h)];
            int[] b = new int[(w * h)];
            int[] vmin = new int[Math.max(w, h)];
            // div is the window width 2r+1 and divsum becomes (r+1)^2, the total of the triangular
            // weights 1..r+1..1; for r = 2 the weights 1,2,3,2,1 sum to 9.
            int divsum = (div + 1) >> 1;
            divsum *= divsum;
            // dv turns a weighted sum into its average by lookup; its divsum*256 entries cover the
            // largest sum 255*divsum, for r = 2 that is 2295 within 2304 entries. The table grows
            // with the square of the radius.
            int[] dv = new int[(divsum * 256)];
            for (int i = 0; i < dv.length; i++) {
                dv[i] = i / divsum;
            }

            int yw = 0;
            int yi = 0;
            // stack is a ring holding the div samples of the current window; stackpointer marks
            // the centre slot.
            int[][] stack = new int[div][3];
            int r1 = radius + 1;
            for (int y = 0; y < h; y++) {
                int rsum = 0;
                int gsum = 0;
                int bsum = 0;
                int routsum = 0;
                int goutsum = 0;
                int boutsum = 0;
                int rinsum = 0;
                int ginsum = 0;
                int binsum = 0;
                // Seeds the window around x = 0 at offsets -r..r, with offsets past either edge
                // clamped to the edge pixel. The centre and left half go into the out sums, the
                // right half into the in sums.
                for (int i = -radius; i <= radius; i++) {
                    int p = pix[Math.min(w1, Math.max(i, 0)) + yi];
                    int[] sir = stack[radius + i];
                    // The masks 0xFF0000, 0xFF00 and 0xFF pick red, green and blue; alpha is not
                    // carried into these arrays.
                    sir[0] = (p & 16711680) >> 16;
                    sir[1] = (p & 65280) >> 8;
                    sir[2] = p & 255;
                    int rbs = r1 - Math.abs(i);
                    rsum += sir[0] * rbs;
                    gsum += sir[1] * rbs;
                    bsum += sir[2] * rbs;
                    if (i > 0) {
                        rinsum += sir[0];
                        ginsum += sir[1];
                        binsum += sir[2];
                    } else {
                        routsum += sir[0];
                        goutsum += sir[1];
                        boutsum += sir[2];
                    }
                }
                int stackpointer = radius;
                for (int x = 0; x < w; x++) {
                    // Each step writes the average for x, then slides the window one pixel right:
                    // subtracting the out sums lowers every left-half weight by one, the leftmost
                    // sample leaves, the pixel at x+r+1 (clamped to the last column) fills the
                    // freed slot and joins the in sums, and the new centre sample moves from the
                    // in sums to the out sums.
                    r[yi] = dv[rsum];
                    g[yi] = dv[gsum];
                    b[yi] = dv[bsum];
                    rsum -= routsum;
                    gsum -= goutsum;
                    bsum -= boutsum;
                    channelBuffer = stack[((stackpointer - radius) + div) % div];
                    routsum -= channelBuffer[0];
                    goutsum -= channelBuffer[1];
                    boutsum -= channelBuffer[2];
                    if (y == 0) {
                        // Clamped column indexes are computed on the first row only and reused for
                        // every later row.
                        vmin[x] = Math.min(x + radius + 1, w1);
                    }
                    currentPixel=pix[yw + vmin[x]];
                    channelBuffer[0] = (currentPixel & 16711680) >> 16;
                    channelBuffer[1] = (currentPixel & 65280) >> 8;
                    channelBuffer[2] = currentPixel & 255;
                    rinsum += channelBuffer[0];
                    ginsum += channelBuffer[1];
                    binsum += channelBuffer[2];
                    rsum += rinsum;
                    gsum += ginsum;
                    bsum += binsum;
                    stackpointer = (stackpointer + 1) % div;
                    channelBuffer = stack[stackpointer % div];
                    routsum += channelBuffer[0];
                    goutsum += channelBuffer[1];
                    boutsum += channelBuffer[2];
                    rinsum -= channelBuffer[0];
                    ginsum -= channelBuffer[1];
                    binsum -= channelBuffer[2];
                    yi++;
                }
                yw += w;
            }
            // The vertical pass repeats the same sliding scheme down each column, reading the
            // horizontal results from r, g and b.
            for (int x = 0; x < w; x++) {
                sumRed = 0;
                sumGreen = 0;
                sumBlue = 0;
                outRed = 0;
                outGreen = 0;
                outBlue = 0;
                inBlue = 0;
                inGreen = 0;
                inRed = 0;
                // yp starts r rows above the top; max clamps those rows to row 0, and once i
                // reaches the last row index yp stops advancing, so rows past the bottom clamp to
                // the last row.
                int yp = -radius * w;
                for (int i = -radius; i <= radius; i++) {
                    yi = Math.max(0, yp) + x;
                    channelBuffer = stack[radius + i];
                    channelBuffer[0] = r[yi];
                    channelBuffer[1] = g[yi];
                    channelBuffer[2] = b[yi];
                    weight = r1 - Math.abs(i);
                    sumRed += r[yi] * weight;
                    sumGreen += g[yi] * weight;
                    sumBlue += b[yi] * weight;
                    if (i > 0) {
                        inRed += channelBuffer[0];
                        inGreen += channelBuffer[1];
                        inBlue += channelBuffer[2];
                    } else {
                        outRed += channelBuffer[0];
                        outGreen += channelBuffer[1];
                        outBlue += channelBuffer[2];
                    }
                    if (i < h1) {
                        yp += w;
                    }
                }
                int yi2 = x;
                int stackpointer = radius;
                for (int y = 0; y < h; y++) {
                    // Alpha is read from pix at the same index just before it is overwritten, and
                    // the horizontal pass never wrote to pix, so each output pixel keeps its
                    // source alpha.
                    pix[yi2] = (dv[sumRed] << 16) | (pix[yi2] & -16777216) | (dv[sumGreen] << 8) | dv[sumBlue];
                    sumRed -= outRed;
                    sumGreen -= outGreen;
                    sumBlue -= outBlue;
                    channelBuffer = stack[((stackpointer - radius) + div) % div];
                    outRed -= channelBuffer[0];
                    outGreen -= channelBuffer[1];
                    outBlue -= channelBuffer[2];
                    if (x == 0) {
                        // Bottom-clamped rows are stored as offsets (row times width) on the first
                        // column only and reused for every other column.
                        vmin[y] = Math.min(y + r1, h1) * w;
                    }
                    currentPixel=x + vmin[y];
                    channelBuffer[0] = r[currentPixel];
                    channelBuffer[1] = g[currentPixel];
                    channelBuffer[2] = b[currentPixel];
                    inRed += channelBuffer[0];
                    inGreen += channelBuffer[1];
                    inBlue += channelBuffer[2];
                    sumRed += inRed;
                    sumGreen += inGreen;
                    sumBlue += inBlue;
                    stackpointer = (stackpointer + 1) % div;
                    channelBuffer = stack[stackpointer % div];
                    outRed += channelBuffer[0];
                    outGreen += channelBuffer[1];
                    outBlue += channelBuffer[2];
                    inRed -= channelBuffer[0];
                    inGreen -= channelBuffer[1];
                    inBlue -= channelBuffer[2];
                    yi2 += w;
                }
            }
            Log.e("pix", w + " " + h + " " + pix.length);
            // Pixels reach the bitmap only here, so an exception thrown earlier leaves the
            // returned bitmap as the unblurred scaled copy.
            bitmap.setPixels(pix, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            return bitmap;
        }
        return bitmap;
    }

}
