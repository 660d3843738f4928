/*
 * Blurs a bitmap and shows the result in an ImageView, configured through a builder. newBuilder
 * creates a Builder holding one BlurParams; setRadius writes its radius, and createTask hands that
 * same params object to a BlurTask. applyTo records the bitmap's size in the params and, unless
 * the task is disabled, sets scaleAndBlur's output at scale 1.0 as a BitmapDrawable, running the
 * blur on the calling thread.
 */
package com.eldezo.potraitmodecamera.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.eldezo.potraitmodecamera.Views.DSLRPart.blur.BlurFilterHelper;
import com.eldezo.potraitmodecamera.Views.bitmap.BlurParams;

public class ImageLoader2 {
 private static final String TAG = "ImageLoader2";

    public static class BlurCallbacks {
        public interface BlurCallback {
            void onBlurred(BitmapDrawable bitmapDrawable);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private BlurParams params;
        private Context context;
        private int defaultRadius = 300;
        private boolean disabled;
        private BlurCallbacks.BlurCallback listener;
        private View tagView;

        public Builder(Context context) {
            this.context = context;
            this.tagView = new View(context);
            this.tagView.setTag(ImageLoader2.TAG);
            this.params = new BlurParams();
        }

        public Builder setRadius(int radius) {
            this.params.radius = radius;
            return this;
        }

        public BlurTask createTask(Bitmap bitmap) {
            // Every task from one builder shares its params object, so a later setRadius or
            // applyTo call changes what all of them see.
            return new BlurTask(this.context,bitmap,this.params,this.disabled,this.listener);
        }

    }

    public static class BlurTask {
        private Bitmap bitmap;
        private Context context;
        private BlurParams params;
        private boolean disabled;
        public BlurTask(Context context, Bitmap bitmap, BlurParams blurParams, boolean disabled, BlurCallbacks.BlurCallback blurCallback) {
            this.context = context;
            this.bitmap = bitmap;
            this.params = blurParams;
            this.disabled = disabled;
        }
        public void applyTo(ImageView imageView) {
            this.params.width = this.bitmap.getWidth();
            this.params.height = this.bitmap.getHeight();
            // When disabled, the image view is left unchanged, though width and height are still
            // recorded.
            if (!this.disabled) {
                imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BlurFilterHelper.scaleAndBlur(this.bitmap, 1.0f, this.params.radius)));
            }
        }
    }
    }
