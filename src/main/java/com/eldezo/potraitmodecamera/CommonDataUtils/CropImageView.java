/*
 * mFrame holds the crop rectangle in view coordinates. Every method places it through imageRect,
 * which recomputes where FIT_CENTER draws mBitmap, so the frame stays on the shown image and is
 * mapped back to bitmap pixels only when cropping. Setting a bitmap, changing the mode, rotating
 * or resizing the view each reset the frame. Touch handling picks a drag kind on ACTION_DOWN, then
 * moves or resizes the frame on each ACTION_MOVE and redraws.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shows a bitmap fitted in the view with a crop frame over it: dragging inside the
 * frame moves it, dragging a corner resizes it (free ratio, the image's ratio, or 1:1 drawn as a
 * circle); outside the frame is dimmed. getCroppedBitmap() returns the bitmap pixels under the frame.
 */
public class CropImageView extends ImageView {

    public enum CropMode { RATIO_FIT_IMAGE, RATIO_FREE, CIRCLE }

    public enum RotateDegrees { ROTATE_90D }

    /**
     * mDrag values 0..3 are corner indices, as in cornerX, so the other two states use values
     * outside that range.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap mBitmap;
    private CropMode mCropMode = CropMode.RATIO_FREE;
    private final RectF mFrame = new RectF();
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch reach around a corner, 24dp in pixels; it also sets the handle dot radius (a quarter
     * of it) and the smallest frame side (twice it).
     */
    private final float mHandle;
    private int mDrag = NONE;
    /**
     * Pointer position from the previous event; MOVE deltas are measured against it.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mHandle = 24 * getResources().getDisplayMetrics().density;
        mDimPaint.setColor(0xAA000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // The frame depends on the bitmap's fitted size, so it is rebuilt after every new bitmap.
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        mCropMode = mode;
        resetFrame();
    }

    /** Turns the bitmap 90 degrees clockwise (turns add up) and resets the frame. */
    public void rotateImage(RotateDegrees degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
    }

    /** The bitmap's own pixels under the frame; in circle mode those outside the circle are transparent. */
    public Bitmap getCroppedBitmap() {
        RectF image = imageRect();
        // Bitmap pixels per view pixel: a 2000px-wide bitmap shown 500px wide gives 4, so a frame
        // 10px right of the image edge starts at bitmap x 40.
        float scale = mBitmap.getWidth() / image.width();
        int left = Math.max(0, Math.round((mFrame.left - image.left) * scale));
        int top = Math.max(0, Math.round((mFrame.top - image.top) * scale));
        // Width is kept to at least 1 and no wider than what remains right of left; height is
        // treated the same way.
        int width = Math.max(1, Math.min(mBitmap.getWidth() - left, Math.round(mFrame.width() * scale)));
        int height = Math.max(1, Math.min(mBitmap.getHeight() - top, Math.round(mFrame.height() * scale)));
        if (mCropMode == CropMode.CIRCLE) {
            // Circle mode crops a square of the shorter side so the circle fits it.
            width = height = Math.min(width, height);
        }
        Bitmap cropped = Bitmap.createBitmap(mBitmap, left, top, width, height);
        if (mCropMode != CropMode.CIRCLE) {
            return cropped;
        }
        Bitmap circle = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(width / 2f, width / 2f, width / 2f, paint);
        // SRC_IN keeps the cropped pixels only where the circle was painted; the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, 0, 0, paint);
        return circle;
    }

    /** Where the fitted bitmap lies in view coordinates (the FIT_CENTER placement). */
    private RectF imageRect() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The same fit FIT_CENTER uses: the smaller of the two ratios, so the whole bitmap shows
        // and is centred on the longer axis.
        float scale = Math.min(width / mBitmap.getWidth(), height / mBitmap.getHeight());
        float left = getPaddingLeft() + (width - mBitmap.getWidth() * scale) / 2;
        float top = getPaddingTop() + (height - mBitmap.getHeight() * scale) / 2;
        return new RectF(left, top, left + mBitmap.getWidth() * scale, top + mBitmap.getHeight() * scale);
    }

    /** Whole image for free and fit-image, the largest centred square for circle. */
    private void resetFrame() {
        // Before layout the view has no size, so the frame waits for onSizeChanged.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF image = imageRect();
        mFrame.set(image);
        if (mCropMode == CropMode.CIRCLE) {
            float half = Math.min(image.width(), image.height()) / 2;
            mFrame.set(image.centerX() - half, image.centerY() - half, image.centerX() + half, image.centerY() + half);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mFrame.isEmpty()) {
            return;
        }
        Path dim = new Path();
        // With EVEN_ODD the frame area is covered twice, by the view rectangle and by the frame,
        // so it stays clear and only the outside is dimmed.
        dim.setFillType(Path.FillType.EVEN_ODD);
        dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (mCropMode == CropMode.CIRCLE) {
            dim.addCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, Path.Direction.CW);
            canvas.drawPath(dim, mDimPaint);
            canvas.drawCircle(mFrame.centerX(), mFrame.centerY(), mFrame.width() / 2, mFramePaint);
        } else {
            dim.addRect(mFrame, Path.Direction.CW);
            canvas.drawPath(dim, mDimPaint);
            canvas.drawRect(mFrame, mFramePaint);
        }
        for (int corner = 0; corner < 4; corner++) {
            canvas.drawCircle(cornerX(corner), cornerY(corner), mHandle / 4, mFramePaint);
        }
    }

    /** Corners 0..3: top-left, top-right, bottom-right, bottom-left. */
    private float cornerX(int corner) {
        return corner == 0 || corner == 3 ? mFrame.left : mFrame.right;
    }

    private float cornerY(int corner) {
        return corner < 2 ? mFrame.top : mFrame.bottom;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch inside the frame starts a move, but a hit near any corner overrides it;
                // if handles overlap on a small frame, the last matching corner wins.
                mDrag = mFrame.contains(x, y) ? MOVE : NONE;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(x - cornerX(corner)) < mHandle && Math.abs(y - cornerY(corner)) < mHandle) {
                        mDrag = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == MOVE) {
                    moveFrame(x - mLastX, y - mLastY);
                } else if (mDrag != NONE) {
                    resizeFrame(x, y);
                }
                invalidate();
                break;
            // Up, cancel and any other action end the drag.
            default:
                mDrag = NONE;
                break;
        }
        mLastX = x;
        mLastY = y;
        // Returning false on a DOWN that hit nothing lets the touch go elsewhere, and this view
        // then receives no further events for that gesture.
        return mDrag != NONE || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    private void moveFrame(float dx, float dy) {
        RectF image = imageRect();
        // Clamps the step so the frame stays inside the image: with 5px left to the right edge, a
        // drag of 20px moves it by 5.
        dx = Math.max(image.left - mFrame.left, Math.min(image.right - mFrame.right, dx));
        dy = Math.max(image.top - mFrame.top, Math.min(image.bottom - mFrame.bottom, dy));
        mFrame.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y) inside the image, the opposite corner staying put. */
    private void resizeFrame(float x, float y) {
        RectF image = imageRect();
        // The opposite corner (0 with 2, 1 with 3) is the anchor that stays fixed.
        float anchorX = cornerX((mDrag + 2) % 4), anchorY = cornerY((mDrag + 2) % 4);
        float signX = cornerX(mDrag) > anchorX ? 1 : -1, signY = cornerY(mDrag) > anchorY ? 1 : -1;
        float maxW = signX > 0 ? image.right - anchorX : anchorX - image.left;
        float maxH = signY > 0 ? image.bottom - anchorY : anchorY - image.top;
        // The minimum side is twice the handle size unless the image leaves less room on that
        // side.
        float min = Math.min(mHandle * 2, Math.min(maxW, maxH));
        float width = Math.max(min, Math.min(maxW, (x - anchorX) * signX));
        float height = Math.max(min, Math.min(maxH, (y - anchorY) * signY));
        if (mCropMode != CropMode.RATIO_FREE) {
            float ratio = mCropMode == CropMode.CIRCLE ? 1 : image.width() / image.height();
            // Ratio modes grow the smaller side to match, capped by the room left. At ratio 1.5,
            // width 100 and height 80 give max(100, 120) = 120; with maxW 300 and maxH 150 the cap
            // is 225, so the frame becomes 120 by 80.
            width = Math.min(Math.max(width, height * ratio), Math.min(maxW, maxH * ratio));
            height = width / ratio;
        }
        mFrame.set(Math.min(anchorX, anchorX + signX * width), Math.min(anchorY, anchorY + signY * height),
                Math.max(anchorX, anchorX + signX * width), Math.max(anchorY, anchorY + signY * height));
    }
}
