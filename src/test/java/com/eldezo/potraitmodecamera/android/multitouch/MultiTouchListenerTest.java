/*
 * Feeds built MotionEvents to a MultiTouchListener on a 100 by 100 view. It checks that one finger
 * drags the view, that two fingers scale and turn it without moving it, and that the wrapped
 * callback runs once per event.
 */
package com.eldezo.potraitmodecamera.android.multitouch;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTouchListenerTest {

    /**
     * Each x, y pair becomes one pointer with ids 0, 1 and so on, and an odd trailing value is
     * dropped.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // Touch positions are in the view's own (moving) frame, as a view receives them.
    @Test
    public void oneFingerMovesTwoFingersScaleAndTurnEveryEventReported() {
        View v = new View(RuntimeEnvironment.getApplication());
        v.layout(0, 0, 100, 100);
        final int[] reported = {0};
        MultiTouchListener l = new MultiTouchListener(new MyTouchListener() {
            @Override
            public void callback(View view, MotionEvent motionEvent) {
                reported[0]++;
            }
        });
        l.onTouch(v, event(MotionEvent.ACTION_DOWN, 10, 10));
        l.onTouch(v, event(MotionEvent.ACTION_MOVE, 30, 25));
        l.onTouch(v, event(MotionEvent.ACTION_MOVE, 15, 10)); // the finger moved 5 more to the right
        // The first move puts the view at (20, 15), so in its frame the finger is back at (10,
        // 10). The move to (15, 10) then adds 5 to x only.
        assertEquals(25f, v.getTranslationX(), 0.01);
        assertEquals(15f, v.getTranslationY(), 0.01);

        // Pointer index 1 is packed into the action's index bits.
        l.onTouch(v, event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 50, 60, 50));
        l.onTouch(v, event(MotionEvent.ACTION_MOVE, 40, 50, 60, 50));
        // The pointers go from 20 apart across to 40 apart down. The distance doubles and the line
        // between them turns from 0 to 90 degrees.
        l.onTouch(v, event(MotionEvent.ACTION_MOVE, 40, 50, 40, 90)); // twice as far apart, a quarter turn
        assertEquals(2f, v.getScaleX(), 0.01);
        assertEquals(90f, v.getRotation(), 0.01);
        assertEquals(25f, v.getTranslationX(), 0.01);
        // Six onTouch calls give six callbacks, one for each event, downs included.
        assertEquals(6, reported[0]);
    }
}
