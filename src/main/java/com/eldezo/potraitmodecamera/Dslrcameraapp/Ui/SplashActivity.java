package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldezo.potraitmodecamera.Common.Methods;
import com.google.firebase.database.DataSnapshot;

/**
 * Launcher: subscribes to push messages, asks for storage and camera permissions, then loads the
 * remote ad settings and opens the dashboard once they are stored.
 */
public class SplashActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Set by the first onLoaded, so later remote changes do not open the dashboard again.
     */
    private boolean isDashboardOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Subscribed before the permission check, so it runs even when permissions are denied.
        Methods.firebaseNotification();
        Methods.checkPermissions(activity, new Methods.PermissionListener() {
            @Override
            public void onGranted() {
                // Ad settings are only loaded after permissions are granted. Denial finishes
                // without loading them.
                Methods.firebaseGetAdIds(activity, new Methods.FirebaseListener() {
                    @Override
                    public void onLoading(DataSnapshot dataSnapshot) {
                    }

                    @Override
                    public void onLoaded() {
                        // The remote listener stays live, so later changes call onLoaded again.
                        if (!isDashboardOpened) {
                            isDashboardOpened = true;
                            startActivity(new Intent(activity, DashboardActivity.class));
                            // Finished so that Back from the dashboard does not return here.
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onDenied() {
                Toast.makeText(activity, "Permissions denied", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
