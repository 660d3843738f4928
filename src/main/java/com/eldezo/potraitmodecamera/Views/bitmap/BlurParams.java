package com.eldezo.potraitmodecamera.Views.bitmap;

/**
 * Blur settings shared by the tasks of one ImageLoader2 builder.
 */
public class BlurParams {
    /**
     * All three start at zero. This class checks none of them.
     */
    public int radius;
    public int width;
    public int height;
}
