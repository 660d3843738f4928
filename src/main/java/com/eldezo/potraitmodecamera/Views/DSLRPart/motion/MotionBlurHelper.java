package com.eldezo.potraitmodecamera.Views.DSLRPart.motion;

import android.graphics.Bitmap;

/**
 * Zoom (radial motion) blur: each pixel averages samples along the line towards the centre (x, y)
 * over a length of strength times its distance, so the centre stays sharp and the edges streak.
 */
public class MotionBlurHelper {

    public static Bitmap applyMotionBlur(Bitmap src, float x, float y, float strength) {
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int py = 0; py < h; py++) {
            for (int px = 0; px < w; px++) {
                float dx = x - px, dy = y - py;
                // One sample per pixel of streak length; the pixel itself is always the first.
                int n = 1 + (int) (strength * Math.hypot(dx, dy));
                int a = 0, r = 0, g = 0, b = 0;
                for (int i = 0; i < n; i++) {
                    // t runs from 0 up to just below strength: the fraction of the way towards the
                    // centre. A pixel 100 px away with strength 0.1 takes 11 samples spread over
                    // about 9 px.
                    float t = strength * i / n;
                    // Clamped so rounding, a centre outside the bitmap, or strength above 1 cannot
                    // read past the edges.
                    int sx = Math.min(w - 1, Math.max(0, Math.round(px + dx * t)));
                    int sy = Math.min(h - 1, Math.max(0, Math.round(py + dy * t)));
                    int p = in[sy * w + sx];
                    // The unsigned shift keeps alpha in 0..255 instead of going negative.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Integer division rounds each averaged channel down.
                out[py * w + px] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }
}
