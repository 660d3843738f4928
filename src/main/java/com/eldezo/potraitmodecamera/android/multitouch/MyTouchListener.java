/*
 * The callback that MultiTouchListener calls with each touch before it moves the view.
 */
package com.eldezo.potraitmodecamera.android.multitouch;

import android.view.MotionEvent;
import android.view.View;

public interface MyTouchListener {
    void callback(View view, MotionEvent motionEvent);
}
