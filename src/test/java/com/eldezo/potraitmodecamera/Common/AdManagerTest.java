package com.eldezo.potraitmodecamera.Common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.eldezo.potraitmodecamera.Dslrcameraapp.Ui.DashboardActivity;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Ui.MyGallaryActivity;
import com.eldezo.potraitmodecamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Ads gate: with no ad loaded (the stand-in never fills) every tap runs its action at once, also
 * on the AdCount-th taps; the native ad container stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void everyTapRunsItsActionAndNativeAdStaysHidden() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Runs work posted to the main looper before the first check.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.flNativeAd).getVisibility());
        // 2 * AdCount + 1 taps pass the AdCount-th tap at least twice.
        for (int tap = 0; tap < 2 * PreferenceManager.getAdCount() + 1; tap++) {
            activity.findViewById(R.id.llCreation).performClick();
            shadowOf(getMainLooper()).idle();
            // Each tap must start exactly one activity. If none is started, next is null and the
            // test fails.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MyGallaryActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
