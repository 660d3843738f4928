/*
 * Static helpers shared by the screens: toolbar wiring, public download folders, permission
 * requests, PNG saving, remote ad settings, push topic subscription and two kinds of dialog.
 * Callers pass a listener into a helper and are called back when the asynchronous work ends.
 * Directory and settings helpers go through AppController.getContext and PreferenceManager, so the
 * application must have finished onCreate first. The progress dialog is a single static slot
 * shared by all activities.
 */
package com.eldezo.potraitmodecamera.Common;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.RequestCallback;
import com.eldezo.potraitmodecamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Methods {

    public static int RC_GALLERY = 1;
    public static Bitmap bmSticker;

    public static String shareText = "https://play.google.com/store/apps/details?id=com.eldezo.potraitmodecamera";

    public PermissionListener permissionListener;
    public DialogListener dialogListener;
    public FirebaseListener firebaseListener;
    public static Dialog progressDialog;

    /**
     * Needs the activity layout to contain R.id.toolbar with tvTitleToolbar and imgBackToolbar
     * inside it; otherwise findViewById returns null and the next call throws. The back icon hands
     * off to the activity's own back handling.
     */
    public static void toolbar(final Activity activity, String title) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);

        TextView tvTitleToolbar = toolbar.findViewById(R.id.tvTitleToolbar);
        ImageView imgBackToolbar = toolbar.findViewById(R.id.imgBackToolbar);
        tvTitleToolbar.setText(title);

        imgBackToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Returns Downloads/<app_name>/<type>/ with a trailing separator and creates the folders on
     * first use, so callers append a file name directly. For type "Image" a save goes to
     * .../Download/<app_name>/Image/<name>.png. The returned string is built again rather than
     * taken from file.
     */
    public static String getDirectory(String type) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator+AppController.getContext().getResources().getString(R.string.app_name)+File.separator + type + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator+AppController.getContext().getResources().getString(R.string.app_name)+File.separator + type + File.separator;
    }

    public interface PermissionListener {
        void onGranted();
        void onDenied();
    }
    /**
     * The activity must be a FragmentActivity, since PermissionX is initialised through a cast.
     * Storage read, storage write and camera are requested together; onGranted fires only when all
     * three are granted, and a single denial goes to onDenied.
     */
    public static void checkPermissions(Activity activity, final PermissionListener permissionListener){
        new Methods().permissionListener = permissionListener;
        PermissionX
                .init((FragmentActivity) activity)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                )
                .request(new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
                        if(allGranted){
                            permissionListener.onGranted();
                        }else {
                            permissionListener.onDenied();
                        }
                    }
                });
    }

    /**
     * File name is the current millisecond time plus ".png"; null is returned if writing failed.
     * PNG is lossless, so the quality value 90 has no effect.
     */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(Methods.getDirectory("Image") + System.currentTimeMillis() + ".png");
        try {
            // Creates or truncates the file; the folder already exists because getDirectory made
            // it.
            FileOutputStream out = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            // Closed before the result check, so the stream is released whether compress succeeded
            // or not.
            out.close();
            if (!written) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }


    public interface FirebaseListener {
        void onLoading(DataSnapshot dataSnapshot);
        void onLoaded();
    }
    /**
     * The listener stays attached, so onDataChange runs once with the current data and again after
     * every change under the PortraitModeCamera node. Each child goes to onLoading before its
     * value is stored, and onLoaded follows after all children, so by then every recognised ad
     * setting has been written to preferences. Keys not in the list are only seen by onLoading.
     */
    public static void firebaseGetAdIds(Activity activity, final FirebaseListener firebaseListener) {
        new Methods().firebaseListener = firebaseListener;

        FirebaseApp.initializeApp(activity);

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference mDataRef = database.getReference("PortraitModeCamera");
        mDataRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                for (DataSnapshot mDs : snapshot.getChildren()) {
                    firebaseListener.onLoading(mDs);
                    if (mDs.getKey().equals("AdmobInterstitial")) {
                        PreferenceManager.editor("AdmobInterstitial", mDs.getValue().toString());
                    } else if (mDs.getKey().equals("AdmobNative")) {
                        PreferenceManager.editor("AdmobNative", mDs.getValue().toString());
                    } else if (mDs.getKey().equals("AdmobBanner")) {
                        PreferenceManager.editor("AdmobBanner", mDs.getValue().toString());
                    } else if (mDs.getKey().equals("AdmobAppOpen")) {
                        PreferenceManager.editor("AdmobAppOpen", mDs.getValue().toString());
                    } else if (mDs.getKey().equals("AdCount")) {
                        // AdCount and NativeAdType are stored as ints; a value that does not parse
                        // as an integer throws NumberFormatException here.
                        PreferenceManager.editor("AdCount", Integer.parseInt(mDs.getValue().toString()));
                    } else if (mDs.getKey().equals("NativeAdType")) {
                        PreferenceManager.editor("NativeAdType", Integer.parseInt(mDs.getValue().toString()));
                    } else if (mDs.getKey().equals("NativeButtonColor")) {
                        PreferenceManager.editor("NativeButtonColor", mDs.getValue().toString());
                    }
                }
                firebaseListener.onLoaded();
            }

            // A cancelled read reaches neither listener method.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }


    /**
     * Fetches a freshly refreshed installation token (forceRefresh true) and subscribes to the
     * PortraitModeCamera topic; both results are only printed. The two tasks are started
     * independently and may complete in either order.
     */
    public static void firebaseNotification(){
        FirebaseInstallations.getInstance().getToken(true)
                .addOnCompleteListener(new OnCompleteListener<InstallationTokenResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstallationTokenResult> task) {
                        if (!task.isSuccessful()) {
                            System.out.println("FFF...Fail");
                            return;
                        }
                        String token = task.getResult().getToken();
                        System.out.println("FFF..."+token);

                    }
                });
        FirebaseMessaging.getInstance().subscribeToTopic("PortraitModeCamera").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) {
                    System.out.println("FFF...Fail");
                } else {
                    System.out.println("FFF...Subscribed");
                }
            }
        });
    }


    /**
     * Any dialog still showing is dismissed first, so the static slot never leaves an older dialog
     * on screen. The new one fills the window and the user cannot cancel it, so it stays until
     * progressDialogDismiss is called.
     */
    public static void progressDialogShow(Activity activity)
    {
        progressDialogDismiss();
        progressDialog = new Dialog(activity, R.style.ProgressDialog);
        progressDialog.setContentView(R.layout.layout_progress_dialog);
        progressDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    /**
     * Does nothing when no dialog was created or the last one is already hidden.
     */
    public static void progressDialogDismiss()
    {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public interface DialogListener {
        void onCreated(AlertDialog alertDialog);
    }
    /**
     * Inflates resLayout into a non-cancelable dialog with a transparent window background, so
     * only the layout's own drawing shows. The listener receives the dialog after show, when the
     * inflated views exist. Buttons must be wired there to dismiss it, since back and outside
     * touches do not close it.
     */
    public static void alertDialog(Activity activity, int resLayout, final DialogListener dialogListener) {
        new Methods().dialogListener = dialogListener;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(resLayout, null));
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        dialogListener.onCreated(alertDialog);
    }
}
