/*
 * Robolectric tests for the crop screen. setUp puts a 200x100 gradient bitmap on the application's
 * photo_selected field, launches CropActivity and works out where that bitmap sits inside the
 * CropImageView, so drag can take coordinates in source pixels. The tests drag frame corners, or
 * the frame itself, and press the rotate, circle and fit buttons. They then either read the view's
 * cropped bitmap or press Done, which must start DslrActivity, finish the screen and leave the
 * crop in the CommonDataUtils statics. Because each source pixel's colour encodes its position, an
 * equal crop pixel shows exactly which source pixel was kept.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.eldezo.potraitmodecamera.Common.AppController;
import com.eldezo.potraitmodecamera.CommonDataUtils.CropImageView;
import com.eldezo.potraitmodecamera.R;
import com.eldezo.potraitmodecamera.Views.CommonDataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private Bitmap src;
    private Activity activity;
    private CropImageView view;
    /** Scale and left/top of the fitted 200x100 source in the view. */
    private float scale, left, top;

    @Before
    public void setUp() {
        src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                // Red is x and green is 2y, so no two pixels share a colour: red stays within
                // 0..199, green within 0..198 and blue within 56..255.
                src.setPixel(x, y, Color.rgb(x, y * 2, 255 - x));
            }
        }
        ((AppController) RuntimeEnvironment.getApplication()).photo_selected = src;
        activity = Robolectric.buildActivity(CropActivity.class).setup().get();
        // Runs the queued main-thread work before the view's width and height are read below.
        shadowOf(getMainLooper()).idle();
        view = (CropImageView) activity.findViewById(R.id.cropImageView);
        // This is a centre fit. For a 320x400 view, scale = min(1.6, 4.0) = 1.6, so the image is
        // drawn at 320x160 with left = 0 and top = (400 - 160) / 2 = 120.
        scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        left = (view.getWidth() - 200 * scale) / 2;
        top = (view.getHeight() - 100 * scale) / 2;
    }

    /** Drags from (x0, y0) to (x1, y1), given in source pixels of the unrotated fitted image. */
    private void drag(float x0, float y0, float x1, float y1) {
        // All three events share down time t and are dispatched straight to the view. The move and
        // the up land on the same point, so the drag ends where the move put it.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + x0 * scale, top + y0 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + x1 * scale, top + y1 * scale, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + x1 * scale, top + y1 * scale, 0));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Done: checks DslrActivity starts and returns the shared crop. */
    private Bitmap done() {
        click(R.id.imgDone);
        // getNextStartedActivity removes the intent from the queue, so a second call would not see
        // it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DslrActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap crop = CommonDataUtils.mOriginalBitmap;
        assertEquals(crop.getWidth(), CommonDataUtils.mImageWidth);
        assertEquals(crop.getHeight(), CommonDataUtils.mImageHeight);
        return crop;
    }

    @Test
    public void doneInFreeModeSharesTheFramedPixels() {
        // Moving the top-left corner in by 50 and 20 leaves a 150x80 crop, so the frame starts out
        // covering the whole image. The crop's corners map back to source pixels (50,20) and
        // (199,99).
        drag(0, 0, 50, 20);
        Bitmap crop = done();
        assertEquals(150, crop.getWidth());
        assertEquals(80, crop.getHeight());
        assertEquals(src.getPixel(50, 20), crop.getPixel(0, 0));
        assertEquals(src.getPixel(199, 99), crop.getPixel(149, 79));
    }

    @Test
    public void rotateThenDoneGivesTallerCropTurnedClockwise() {
        // One quarter turn makes the 200x100 image 100x200. Clockwise, the source's bottom-left
        // (0,99) becomes the top-left and the source's top-left (0,0) becomes the top-right.
        click(R.id.llButtonRotate);
        Bitmap crop = done();
        assertEquals(100, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(src.getPixel(0, 99), crop.getPixel(0, 0));
        assertEquals(src.getPixel(0, 0), crop.getPixel(99, 0));
    }

    @Test
    public void circleGivesSquareWithTransparentCorners() {
        click(R.id.llButtonCircle);
        // Circle mode starts with a 100-pixel square frame centred on x 50..150. Pulling its
        // bottom-right corner in by 40 leaves a 60-pixel square at (50,0), so crop (30,30) is
        // source (80,30).
        drag(150, 100, 110, 60);
        Bitmap crop = done();
        assertEquals(crop.getWidth(), crop.getHeight());
        assertEquals(60, crop.getWidth(), 1);
        assertEquals(0, Color.alpha(crop.getPixel(0, 0)));
        assertEquals(0, Color.alpha(crop.getPixel(crop.getWidth() - 1, crop.getHeight() - 1)));
        assertEquals(src.getPixel(80, 30), crop.getPixel(30, 30));
    }

    @Test
    public void fitImageKeepsTheImageRatioWhenResized() {
        click(R.id.llButtonFit);
        // The corner moves 80 left but 60 up. With the ratio kept at 2:1, the frame comes out
        // 120x60 rather than 120x80.
        drag(200, 100, 120, 40);
        Bitmap crop = view.getCroppedBitmap();
        assertEquals(120, crop.getWidth(), 1);
        assertEquals(60, crop.getHeight(), 1);
    }

    @Test
    public void frameMovesByDraggingInsideAndStaysOnTheImage() {
        // This drag shrinks the frame to 100x50 at (100,50). The next drag moves it by (250,225),
        // and the one after by (-550,-375); the frame is held inside the image both times and
        // keeps its size, ending at (0,0).
        drag(0, 0, 100, 50);
        drag(150, 75, 400, 300);
        Bitmap crop = view.getCroppedBitmap();
        assertEquals(src.getPixel(100, 50), crop.getPixel(0, 0));
        drag(150, 75, -400, -300);
        crop = view.getCroppedBitmap();
        assertEquals(src.getPixel(0, 0), crop.getPixel(0, 0));
        assertEquals(src.getPixel(99, 49), crop.getPixel(99, 49));
    }

    @Test
    public void rotationsAddUpAndResetTheFrame() {
        // The frame is shrunk first. After two quarter turns (180 degrees) it is the full 200x100
        // again, and the source's bottom-right pixel is now at the top-left.
        drag(0, 0, 100, 50);
        click(R.id.llButtonRotate);
        click(R.id.llButtonRotate);
        Bitmap crop = view.getCroppedBitmap();
        assertEquals(200, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertEquals(src.getPixel(199, 99), crop.getPixel(0, 0));
    }
}
