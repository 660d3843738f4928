/*
 * Keeps one matrix that maps bitmap pixels to view pixels. place() sets that matrix once the view
 * has both a size and a bitmap, onDraw draws through it, and onTouchEvent changes it. corners()
 * maps the four bitmap corners through the same matrix, so the frame, the handles and the hit
 * tests follow every move, scale and turn. A touch down picks a mode, each move applies that mode,
 * and up or cancel clears it. The listener hears of a tap on the delete handle, and of a touch
 * down on the picture while not in edit mode.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.eldezo.potraitmodecamera.R;

/**
 * A picture that sits centred at first and can be moved, scaled and turned. In edit mode it shows
 * a frame with a delete handle at its top-left corner and a resize/rotate handle at its
 * bottom-right one. Touches off the picture (and off its handles in edit mode) are not taken, so
 * the views below get them.
 */
public class StickerView extends View {

    /**
     * The gesture kind is chosen on touch down, and moves change the picture only in DRAG or
     * RESIZE.
     */
    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_RESIZE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    /**
     * Holds a copy of matrix from the start of a resize. Each move rebuilds from it, so scale and
     * angle are measured from the touch-down point and don't compound from move to move.
     */
    private final Matrix startMatrix = new Matrix();
    /**
     * Set once place() has run for the current bitmap. setBitmap clears it so a new picture is
     * centred again, while later size changes keep the user's placement.
     */
    private boolean placed = false;
    private boolean isInEdit = false;
    private OperationListener operationListener;
    private final Bitmap deleteIcon, resizeIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode = MODE_NONE;
    /**
     * lastX and lastY hold the previous drag point. centerX and centerY hold the picture centre at
     * resize start, and startDistance and startAngle hold the finger's distance and angle from
     * that centre, in view pixels and degrees.
     */
    private float lastX, lastY, centerX, centerY, startDistance, startAngle;

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    public StickerView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_delete);
        resizeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_sticker_resize);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // A 2 dp frame stroke, which is 2 px at density 1 and 6 px at density 3.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // place() returns early while the view has no size yet, and onSizeChanged places the
        // picture later.
        place();
        invalidate();
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    // Centres the picture once the view has a size, shrunk to fit when it is larger than the view.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The fit scale is capped at 1, so small pictures keep their size. Example: a 2000x1000
        // bitmap in a 1000x1500 view gives min(1, min(0.5, 1.5)) = 0.5, which is a 1000x500
        // picture moved down by (1500 - 500) / 2 = 500.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        // reset drops any earlier move, scale or turn. Scale comes before translate so the offset
        // is in view pixels.
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    // The picture's corners on the view: top-left, top-right, bottom-right, bottom-left.
    private float[] corners() {
        // The x,y pairs go in this order, so indices 0,1 are the top-left corner and 4,5 the
        // bottom-right corner, which are the two points the handles use.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (isInEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps 3 round to 0, so the fourth line closes the frame.
                int j = (i + 1) % 4;
                canvas.drawLine(c[i * 2], c[i * 2 + 1], c[j * 2], c[j * 2 + 1], framePaint);
            }
            // Each icon is centred on its corner by subtracting half its width and height.
            canvas.drawBitmap(deleteIcon, c[0] - deleteIcon.getWidth() / 2f, c[1] - deleteIcon.getHeight() / 2f, paint);
            canvas.drawBitmap(resizeIcon, c[4] - resizeIcon.getWidth() / 2f, c[5] - resizeIcon.getHeight() / 2f, paint);
        }
    }

    private boolean onHandle(Bitmap icon, float hx, float hy, float x, float y) {
        // The hit area is a circle centred on the handle, with a radius of half the icon's larger
        // side. For a 48x40 icon, any touch within 24 px counts.
        return Math.hypot(x - hx, y - hy) <= Math.max(icon.getWidth(), icon.getHeight()) / 2f;
    }

    private boolean onPicture(float x, float y) {
        // Maps the touch back into bitmap pixels, so the bounds test holds for any rotation or
        // scale, not just a screen-aligned box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested before the picture, and only in edit mode, because they sit
                // half outside it. Delete is checked first, so it wins where the two handles
                // overlap.
                if (isInEdit && onHandle(deleteIcon, c[0], c[1], x, y)) {
                    mode = MODE_NONE;
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                } else if (isInEdit && onHandle(resizeIcon, c[4], c[5], x, y)) {
                    mode = MODE_RESIZE;
                    startMatrix.set(matrix);
                    // The centre is the midpoint of the top-left to bottom-right diagonal, which
                    // stays correct after any rotation.
                    centerX = (c[0] + c[4]) / 2f;
                    centerY = (c[1] + c[5]) / 2f;
                    startDistance = (float) Math.hypot(x - centerX, y - centerY);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                } else if (onPicture(x, y)) {
                    mode = MODE_DRAG;
                    lastX = x;
                    lastY = y;
                    if (!isInEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Returning false on down means no later events of this gesture reach this
                    // view.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                } else if (mode == MODE_RESIZE && startDistance > 0) {
                    // Example: the finger starts 100 px from the centre at 0° and moves to 150 px
                    // at 90°. The start matrix is then scaled by 1.5 and turned 90° about the
                    // centre.
                    float scale = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, centerX, centerY);
                    matrix.postRotate(angle - startAngle, centerX, centerY);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                return true;
        }
    }
}
