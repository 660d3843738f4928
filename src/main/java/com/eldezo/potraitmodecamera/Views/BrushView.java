/*
 * Lets the user erase parts of a bitmap by finger: a mutable ARGB copy of the source serves as a
 * mask that onDraw shows, and each touch stroke is painted onto it with a CLEAR transfer mode,
 * turning the covered pixels transparent. Touch events extend one Path per gesture, which is
 * redrawn onto the mask at every event and stored in a list when the finger lifts. reset paints
 * the source back over the mask, and setPOINTSIZE sets the stroke width used from the next touch
 * event on.
 */
package com.eldezo.potraitmodecamera.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class BrushView extends View implements View.OnTouchListener {
    private final PorterDuffXfermode clearMode;
    private final PorterDuffXfermode screenMode;
    private float pointSize = 50;
    private ArrayList<Path> completedPaths = new ArrayList<>();
    private ArrayList<Path> redoPaths = new ArrayList<>();
    Bitmap maskBitmap;
    Canvas maskCanvas;
    Path currentPath;
    Paint strokePaint;
    Bitmap sourceBitmap;
    int touchX, touchY;


    public BrushView(Context context, Bitmap sourceBitmap, int maskWidth, int maskHeight) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        this.screenMode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        // ARGB_8888 keeps an alpha channel, so cleared pixels become transparent rather than
        // black.
        maskBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        this.sourceBitmap = sourceBitmap;
        maskCanvas = new Canvas();
        maskCanvas.setBitmap(maskBitmap);
        maskCanvas.drawBitmap(this.sourceBitmap, 0, 0, null);

        strokePaint = new Paint();
        // Under the CLEAR xfermode the paint's color and alpha have no effect; every pixel under
        // the stroke is set to fully transparent.
        strokePaint.setAlpha(0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setXfermode(this.clearMode);
        strokePaint.setAntiAlias(true);
        currentPath = new Path();
        completedPaths.add(currentPath);
    }

    public void reset() {
        // Default source-over drawing puts the source pixels back where strokes cleared them to
        // transparent.
        maskCanvas.drawBitmap(sourceBitmap, 0, 0, null);
        invalidate();
    }

    public float getPOINTSIZE() {
        return this.pointSize;
    }

    public void setPOINTSIZE(float pointSize) {
        this.pointSize = pointSize;
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, null);

    }

    public boolean onTouch(View v, MotionEvent event) {
        this.touchX = (int) event.getX();
        this.touchY = (int) event.getY();
        // The width is set on every event, so a setPOINTSIZE call mid-gesture applies at the next
        // event to the whole path redrawn then.
        this.strokePaint.setStrokeWidth(this.pointSize);
        switch (event.getAction()) {
            // Pointer actions carry index bits and fall through to default.
            case MotionEvent.ACTION_DOWN:
                currentPath.moveTo(touchX, touchY);
                // The whole accumulated path is redrawn at each event; clearing already cleared
                // pixels changes nothing, so only the new segment has a visible effect at the same
                // width.
                maskCanvas.drawPath(currentPath, strokePaint);
                break;
            case MotionEvent.ACTION_UP:
                currentPath.lineTo(touchX, touchY);
                maskCanvas.drawPath(currentPath, strokePaint);
                completedPaths.add(currentPath);
                // A fresh path starts after each lift, so the next gesture's first point is not
                // joined to this one by a line.
                currentPath = new Path();
                break;
            case MotionEvent.ACTION_MOVE:
                currentPath.lineTo(touchX, touchY);
                maskCanvas.drawPath(currentPath, strokePaint);
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

}
