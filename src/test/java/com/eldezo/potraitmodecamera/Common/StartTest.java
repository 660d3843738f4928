/*
 * Launches the launcher intent under Robolectric, with or without the storage and camera
 * permissions, and idles the main looper. It then checks the next started activity, the stored
 * preferences and the toast. setRemote writes values under the PortraitModeCamera node of the
 * Firebase database before launch, so the start flow reads them. The looper is idled after launch
 * and after each later write, so queued callbacks such as database results run before the asserts.
 */
package com.eldezo.potraitmodecamera.Common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.eldezo.potraitmodecamera.CommonDataUtils.Utils;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Ui.DashboardActivity;
import com.eldezo.potraitmodecamera.Dslrcameraapp.Ui.SplashActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Start: the launcher activity with permissions granted opens the dashboard once the remote ad
 * settings are stored; without permissions it says so and finishes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch(boolean grant) {
        if (grant) {
            // Grants all three permissions before launch so the check passes without a prompt.
            // Without the grant, a request is left pending for the test to answer.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher is SplashActivity, not only the activity built
        // below.
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static void setRemote(String key, String value) {
        // Makes sure a default app exists before FirebaseDatabase.getInstance is called.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        FirebaseDatabase.getInstance().getReference("PortraitModeCamera/" + key).setValue(value);
    }

    @Test
    public void startReachesDashboardWithDefaultsAndUserAgent() {
        SplashActivity activity = launch(true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The start flow must have stored a user agent that ends in this suffix.
        assertTrue(Utils.getPref(app, "USER_AGENT", "").endsWith("(15;2.3)"));
        // The database is empty: the built-in ad settings stay.
        assertEquals("ca-app-pub-3940256099942544/1033173712", PreferenceManager.getAdmobInterstitial());
        // The built-in ad count, kept when the database holds none.
        assertEquals(2, PreferenceManager.getAdCount());
    }

    @Test
    public void remoteSettingsReachPreferencesAndDashboardOpensOnce() {
        setRemote("AdmobInterstitial", "ca-app-pub-1/2");
        setRemote("AdCount", "3");
        // A key the app does not know. The last assert checks that it never reaches the
        // preferences.
        setRemote("SomethingElse", "x");
        SplashActivity activity = launch(true);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(DashboardActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("ca-app-pub-1/2", PreferenceManager.getAdmobInterstitial());
        assertEquals(3, PreferenceManager.getAdCount());
        assertFalse(PreferenceManager.sharedPreferences.contains("SomethingElse"));

        // The listener stays live: a later change is stored, the dashboard is not opened again.
        setRemote("AdCount", "5");
        // Lets the live listener deliver the new value before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(5, PreferenceManager.getAdCount());
        // Further calls to onLoaded must not open a second dashboard.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void deniedPermissionsShowToastAndFinish() {
        SplashActivity activity = launch(false);
        // launch(false) leaves the permission request unanswered. Here it is answered through the
        // activity's own callback, with every result denied.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(getMainLooper()).idle();
        assertEquals("Permissions denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Drains every started activity and checks that none is the dashboard. A null component
        // compares as null, so it can never match.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertFalse(DashboardActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }
}
