package com.eldezo.potraitmodecamera.CommonDataUtils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture is fitted to the view, zoomed with two fingers (1x to 4x) and panned
 * with one; the picture never leaves the view and stays centred on an axis it does not fill.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    /**
     * Zoom relative to the fitted size, kept within 1..MAX_SCALE.
     */
    private float saveScale = 1f;
    /**
     * Picture size at zoom 1 after fitting. The on-screen size is this times saveScale.
     */
    private float fitWidth, fitHeight;
    private float lastX, lastY;
    private boolean dragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the total zoom, then applies only its ratio to the current one. At 3.5x,
                // a gesture factor of 1.5 is capped at 4x, applying 4 / 3.5.
                float scale = Math.max(1f, Math.min(MAX_SCALE, saveScale * detector.getScaleFactor()));
                float factor = scale / saveScale;
                saveScale = scale;
                // Scaling about the fingers' focus keeps the point under them in place before
                // bounds are enforced.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    /**
     * Scales the picture to fit the view, centred, and resets the zoom.
     */
    private void fitImage() {
        Drawable d = getDrawable();
        // Nothing can be fitted until there is a picture and a size; onSizeChanged and setImageURI
        // both try again.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        fitWidth = scale * d.getIntrinsicWidth();
        fitHeight = scale * d.getIntrinsicHeight();
        saveScale = 1f;
        // setScale discards any pan and zoom. keepInBounds then supplies the centring translation.
        matrix.setScale(scale, scale);
        keepInBounds();
    }

    private void keepInBounds() {
        float[] m = new float[9];
        matrix.getValues(m);
        // fix returns a delta, which postTranslate adds to the current translation.
        matrix.postTranslate(fix(m[Matrix.MTRANS_X], getWidth(), fitWidth * saveScale),
                fix(m[Matrix.MTRANS_Y], getHeight(), fitHeight * saveScale));
        setImageMatrix(matrix);
    }

    /**
     * The shift that brings a translation back in bounds: centred when the content is smaller than
     * the view, otherwise with no gap at either edge.
     */
    private static float fix(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // A picture 810 px wide in a 1080 px view gets translation 135 on each side.
            return (viewSize - contentSize) / 2 - trans;
        }
        if (trans > 0) {
            // A gap at the left or top edge: shift the picture back by that much.
            return -trans;
        }
        // A gap at the far edge: in a 1000 px view with 1500 px content, translation -600 moves to
        // -500.
        return Math.max(trans, viewSize - contentSize) - trans;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                // While zoomed in, one finger pans the picture instead of turning the page.
                getParent().requestDisallowInterceptTouchEvent(saveScale > 1f);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops panning when a second finger lands, so the jump between pointers is not
                // taken as a drag.
                dragging = false;
                // During a pinch the parent may never take the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // After a second finger, panning stays off until the next DOWN.
                if (dragging && !mScaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInBounds();
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Consumes every event so the view keeps receiving the whole gesture.
        return true;
    }
}
