/*
 * Handles one gesture at a time. A start snapshot is taken on the first move after the set of
 * fingers changes. Each later move then applies translation from the last point, or scale and
 * rotation relative to that snapshot. It always returns true, so the view keeps receiving the rest
 * of the gesture.
 */
package com.eldezo.potraitmodecamera.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Reports each touch to the callback, then moves the view with one finger and scales and turns
 * it about its centre with two. Finger positions are mapped through the view's matrix, so they
 * are in a frame that its own moves, turns and scaling leave fixed.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private MyTouchListener myTouchListener;
    /**
     * Set after a finger goes down or up, so a move never compares positions from two different
     * sets of fingers.
     */
    private boolean needsStart = true;
    private float lastX, lastY;
    private float startDistance, startAngle, startScale, startRotation;

    public MultiTouchListener(MyTouchListener myTouchListener) {
        this.myTouchListener = myTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (myTouchListener != null) {
            myTouchListener.callback(view, event);
        }
        // Three or more fingers act as two, because only pointers 0 and 1 are read.
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // Mapping through the view's own transform keeps the points in a frame that doesn't shift
        // as the view moves. Without it, each move would change the frame that the next delta is
        // measured in.
        view.getMatrix().mapPoints(points);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers changed: the next move starts from where they are then.
                needsStart = true;
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // A first finger down takes the snapshot at once. Other finger changes wait
                    // for the next move, when the pointer count is read again.
                    start(view, points);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (needsStart) {
                    start(view, points);
                } else if (count == 2) {
                    float distance = distance(points);
                    if (startDistance > 0) {
                        // Example: fingers 100 px apart at start with scale 1, now 150 px apart,
                        // give a scale of 1.5.
                        float scale = startScale * distance / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Adds the change in the angle of the line between the two fingers, in
                    // degrees, to the rotation at start.
                    view.setRotation(startRotation + angle(points) - startAngle);
                } else {
                    view.setTranslationX(view.getTranslationX() + points[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + points[1] - lastY);
                    lastX = points[0];
                    lastY = points[1];
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void start(View view, float[] points) {
        needsStart = false;
        // Four values mean two fingers. Otherwise only the first point is kept, for dragging.
        if (points.length == 4) {
            startDistance = distance(points);
            startAngle = angle(points);
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        } else {
            lastX = points[0];
            lastY = points[1];
        }
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
