/*
 * Turns a 0..100 slider value into the setting of a GPUImage blur or pixelation filter; any other
 * filter type is left unchanged.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils;

import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;

public class GPUImageFilterTools {

    /**
     * Maps a 0..100 percentage to the filter's own parameter: blur size 0..1 for the gaussian and
     * box blurs, pixel size 1..100 for the pixelation.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percent) {
            if (filter instanceof GPUImageGaussianBlurFilter) {
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImageBoxBlurFilter) {
                ((GPUImageBoxBlurFilter) filter).setBlurSize(range(percent, 0.0f, 1.0f));
            } else if (filter instanceof GPUImagePixelationFilter) {
                ((GPUImagePixelationFilter) filter).setPixel(range(percent, 1.0f, 100.0f));
            }
        }

        private static float range(int percent, float start, float end) {
            // Linear mapping that does not clamp: 50 gives blur size 0.5 and pixel size 99 × 0.5 +
            // 1 = 50.5; values outside 0..100 go past the ends.
            return (end - start) * percent / 100.0f + start;
        }
    }
}
