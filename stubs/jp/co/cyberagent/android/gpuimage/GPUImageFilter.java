// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GPU renderer that needs OpenGL ES
// and an Android native library, neither of which the JVM host has: the filter is computed on the
// CPU from the pixels instead.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** The plain filter: returns a copy. Subclasses override apply and return a new bitmap. */
public class GPUImageFilter {

    public Bitmap apply(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Two-pass (horizontal, then vertical) convolution with a normalised kernel, edges clamped. */
    static Bitmap convolve(Bitmap src, float[] kernel) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], tmp = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        pass(in, tmp, w, h, kernel, 1, 0);
        pass(tmp, in, w, h, kernel, 0, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(in, 0, w, 0, 0, w, h);
        return out;
    }

    private static void pass(int[] in, int[] out, int w, int h, float[] k, int dx, int dy) {
        int r = k.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int sx = Math.min(w - 1, Math.max(0, x + i * dx));
                    int sy = Math.min(h - 1, Math.max(0, y + i * dy));
                    int p = in[sy * w + sx];
                    float f = k[i + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                out[y * w + x] = Math.min(255, Math.round(a)) << 24 | Math.min(255, Math.round(red)) << 16
                        | Math.min(255, Math.round(g)) << 8 | Math.min(255, Math.round(b));
            }
        }
    }
}
