// Stand-in for GPUImage (jp.co.cyberagent.android.gpuimage), a GPU renderer that needs OpenGL ES
// and an Android native library, neither of which the JVM host has: the filter is computed on the
// CPU from the pixels instead.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

/** Gaussian blur reaching 4 pixels per unit of blur size (sigma half of that). */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private float blurSize = 1.0f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        // Unlike GPUImage's fixed nine taps, the kernel widens with blurSize.
        int r = Math.round(4 * blurSize);
        if (r < 1) {
            return super.apply(src);
        }
        float sigma = r / 2.0f, sum = 0;
        float[] kernel = new float[2 * r + 1];
        for (int i = -r; i <= r; i++) {
            kernel[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
            sum += kernel[i + r];
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= sum;
        }
        return convolve(src, kernel);
    }
}
