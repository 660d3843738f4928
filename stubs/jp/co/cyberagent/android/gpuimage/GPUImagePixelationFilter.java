// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GPU renderer that needs OpenGL ES
// and an Android native library, neither of which the JVM host has: the filter is computed on the
// CPU from the pixels instead.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Square blocks of pixel x pixel pixels, each taking the colour at its top-left corner. */
public class GPUImagePixelationFilter extends GPUImageFilter {
    private float pixel = 1.0f;

    public void setPixel(float pixel) {
        this.pixel = pixel;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int w = src.getWidth(), h = src.getHeight(), size = Math.max(1, (int) pixel);
        int[] pix = new int[w * h];
        src.getPixels(pix, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pix[y * w + x] = pix[(y - y % size) * w + (x - x % size)];
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pix, 0, w, 0, 0, w, h);
        return out;
    }
}
