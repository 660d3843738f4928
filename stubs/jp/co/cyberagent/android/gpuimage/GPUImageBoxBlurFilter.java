// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GPU renderer that needs OpenGL ES
// and an Android native library, neither of which the JVM host has: the filter is computed on the
// CPU from the pixels instead.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Box blur (plain average) reaching 4 pixels per unit of blur size. */
public class GPUImageBoxBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int r = Math.round(4 * blurSize);
        if (r < 1) {
            return super.apply(src);
        }
        float[] kernel = new float[2 * r + 1];
        java.util.Arrays.fill(kernel, 1.0f / kernel.length);
        return convolve(src, kernel);
    }
}
