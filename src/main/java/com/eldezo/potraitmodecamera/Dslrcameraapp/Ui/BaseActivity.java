/*
 * Gives subclasses a handler that posts to the main thread, and a check that reading and writing
 * storage are both granted. It also gives a single request for both permissions, whose answer
 * returns under the given request code. AlertDialogHelper holds a dialog that subclasses assign.
 */
package com.eldezo.potraitmodecamera.Dslrcameraapp.Ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Base of the screens that read and write pictures: a main-looper handler and the storage
 * permission checks.
 */
public class BaseActivity extends AppCompatActivity {

    public Handler handler = new Handler(Looper.getMainLooper());
    public AlertDialogHelper alert;

    public Activity getActivity() {
        return this;
    }

    public boolean canReadWritePermission() {
        // True only when both are granted. Either one alone gives false.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void openReadWritePermissionDialog(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /**
     * A dialog that the screen shows and later dismisses.
     */
    public static class AlertDialogHelper {
        public Dialog dialog;

        public void dismissAlertDialog() {
            // Does nothing when no dialog is set or it is already hidden, so it can be called any
            // number of times.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
