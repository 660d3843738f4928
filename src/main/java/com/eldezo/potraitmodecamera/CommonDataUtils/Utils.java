/*
 * Static helpers for a camera app: typed get and set of settings kept in one private
 * SharedPreferences file named after the package, flag lookups built on those, a network check,
 * gallery refresh through the application object, listing and saving pictures, and small bitmap
 * and color helpers. getFromSdcard and savePicture find their folder the same way: a "Potrait
 * Mode" subfolder of the public Pictures directory, created if missing, with a fallback to one at
 * the external storage root. savePicture writes the file and closes the stream before it calls
 * refreshGallery, so the scan sees a finished file.
 */
package com.eldezo.potraitmodecamera.CommonDataUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.eldezo.potraitmodecamera.Common.AppController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {

    /**
     * Writes with apply, so getPref sees the value at once while the disk write happens in the
     * background. Any exception is printed and swallowed, so the caller gets no sign of failure.
     * The int, long and Boolean overloads below follow the same pattern.
     */
    public static void setPref(Context context, String key, String value) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Returns defvalue when the key was never stored. Unlike the setters there is no try block, so
     * a key holding a value of another type throws ClassCastException to the caller.
     */
    public static String getPref(Context context, String key, String defvalue) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getString(key, defvalue);
    }

    public static void setPref(Context context, String key, int value) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static int getPref(Context context, String key, int defvalue) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getInt(key, defvalue);
    }

    public static void setPref(Context context, String key, long value) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static long getPref(Context context, String key, long defvalue) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getLong(key, defvalue);
    }

    /**
     * putBoolean takes a primitive, so a null value throws NullPointerException on unboxing, which
     * is caught and printed like any other failure.
     */
    public static void setPref(Context context, String key, Boolean value) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * A null defvalue also unboxes here, but this getter has no try block, so the
     * NullPointerException reaches the caller.
     */
    public static boolean getPref(Context context, String key, Boolean defvalue) {
        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defvalue);
    }

    /**
     * Removing an absent key leaves the file unchanged.
     */
    public static void delPref(Context context, String key) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    /**
     * Clears every key in the file, which also returns the flags read by IsAccountDisabled and
     * IsAdViewDisabled to their defaults.
     */
    public static void ClearAllPreference(Context context) {
        try {
            final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    public static boolean IsAccountDisabled(Context thisActivity) {
        return Utils.getPref(thisActivity, Constant.DISABLE_ACCOUNT, false);
    }

    /**
     * Defaults to true, so the ad view counts as disabled until false is stored under this key.
     */
    public static boolean IsAdViewDisabled(Context thisActivity) {
        return Utils.getPref(thisActivity, Constant.DISABLE_AD, true);
    }

    /**
     * Only mobile and Wi-Fi are checked, mobile first, and a connecting state counts as connected.
     * Any other network type, a null manager or an exception (logged) gives false.
     */
    public static boolean isInternetConnected(Context thisActivity) {
        boolean ret = false;
        try {
            ConnectivityManager conManager = (ConnectivityManager) thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

            if(conManager!=null){
                NetworkInfo mobile = conManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                NetworkInfo wifi = conManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                if ((mobile != null && mobile.isConnectedOrConnecting()))
                    ret = true;
                else if (wifi != null && wifi.isConnectedOrConnecting())
                    ret = true;
                else
                    ret = false;
            }
        } catch (Exception ex) {
            DebugMode.printException(ex);
        }
        return ret;
    }

    /**
     * Requires the application object to be AppController. If the cast or the call throws, the
     * exception is swallowed with no log and nothing else happens.
     */
    public static void refreshdeleteGallery(Context context, File file) {
        try {
            AppController appcontroller = (AppController) context.getApplicationContext();
            appcontroller.refreshdeleteGallery(file);
        } catch (Exception e) {

        }
    }

    /**
     * Same contract as refreshdeleteGallery, forwarding to refreshGallery.
     */
    public static void refreshGallery(Context context, File file) {
        try {
            AppController appcontroller = (AppController) context.getApplicationContext();
            appcontroller.refreshGallery(file);
        } catch (Exception e) {

        }
    }
    /**
     * Honeycomb and newer get the Holo light dialog theme without an action bar; older versions
     * get the plain light theme without a title bar.
     */
    public static ContextThemeWrapper GetDialogContext(Activity context){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            return  new ContextThemeWrapper(context,  android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            return new ContextThemeWrapper(context,  android.R.style.Theme_Light_NoTitleBar);
        }
    }

    // get image from sdcard
    public static ArrayList<String> getFromSdcard() {
        // Calling this creates the picture folder if it is missing, as part of the shared folder
        // lookup.
        ArrayList<String> files = new ArrayList<String>();
        String external_path = Environment.getExternalStorageDirectory().getAbsolutePath();

        File pictures = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Potrait Mode");
        boolean isSuccess = true;
        if (!pictures.exists()) {
            isSuccess = pictures.mkdirs();
            if (!isSuccess) {
                DebugMode.e("savePicture", pictures + " not success");
                pictures = new File(external_path, "Potrait Mode");
                isSuccess = pictures.exists() || pictures.mkdirs();
            }
        }


        // Only paths containing "Potrait Mode Camera" are kept. The folder name "Potrait Mode"
        // alone lacks that text, so a match rests on the file name unless the storage path carries
        // it. A failed folder or a null listing yields an empty list.
        if (isSuccess && pictures.isDirectory()) {
            File[] pictureFiles = pictures.listFiles();

            if (pictureFiles != null) {
                for (int i = 0; i < pictureFiles.length; i++) {
                    if (pictureFiles[i].getAbsolutePath().contains("Potrait Mode Camera")) {
                        files.add(pictureFiles[i].getAbsolutePath());
                    }
                }
            }
        }
        // Reverses whatever order listFiles returned, which the File API does not define.
        Collections.reverse(files);
        return files;


    }

    /**
     * Gives a value in [min, max], each equally likely. Example: min 1, max 3 turns 1 + r*3 into
     * 1..4, and dropping the fraction leaves 1, 2 or 3.
     */
    public static int random(int min, int max) {
        int round = (int) (min + Math.random() * (max - min + 1));
        // Math.random() is below 1, so round stays at or below max for normal inputs; this check
        // caps it at max anyway.
        if (round < max) {
            return (round);
        } else {
            return (max);
        }
    }

    /**
     * Pins the intent to the first resolved activity whose lowercased package name starts with
     * PievotPackageName, and logs each name it sees. The prefix itself is not lowercased, so one
     * with capitals never matches. With no match the intent is left unchanged.
     */
    public static void filterByPackageName(Context context, Intent intent, String PievotPackageName) {
        List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            DebugMode.e("packageName:", info.activityInfo.packageName.toLowerCase() + "");
            if (info.activityInfo.packageName.toLowerCase().startsWith(PievotPackageName)) {
                intent.setPackage(info.activityInfo.packageName);
                break;
            }
        }
    }

    public static Bitmap getCacheBitMap(FrameLayout framelayout) {
        try {
            // The cache is built, copied into a new bitmap, and only then destroyed, so the copy
            // must come first. If no cache is produced, createBitmap throws, and the method logs
            // it and returns null.
            framelayout.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(framelayout
                    .getDrawingCache());
            framelayout.destroyDrawingCache();
            return bitmap;
        } catch (Exception e) {
            DebugMode.PrintException(e);
            return null;
        }

    }

    /**
     * Returns the saved file's path, or null when the folder cannot be made, an IOException
     * occurs, or compression throws or reports failure. "png" and "jpg" match case-insensitively.
     * Any other extension still goes into the file name but the file is written as PNG, which
     * ignores quality.
     */
    public static String savePicture(Context mContext, Bitmap bitmap, String filename, int quality, String extension) {
        String external_path = Environment.getExternalStorageDirectory().getAbsolutePath();

        File pictures = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Potrait Mode");
        boolean isSuccess = true;
        if (!pictures.exists()) {
            isSuccess = pictures.mkdirs();
            if (!isSuccess) {
                DebugMode.e("savePicture", pictures + " not success");
                pictures = new File(external_path, "Potrait Mode");
                isSuccess = pictures.exists() || pictures.mkdirs();
            }
        }
        // isSuccess stays true when the folder already existed, so only a failed creation at both
        // locations stops here.
        if (!isSuccess) {
            DebugMode.e("savePicture", pictures + " not success");
            return null;
        }
        DebugMode.e("savePicture", pictures + " is success");
        File file = new File(pictures, filename + "." + extension);
        String filepath;
        try {
            // createNewFile keeps an existing file and FileOutputStream then truncates it, so
            // reusing a name overwrites the earlier picture.
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            boolean written;
            try {
                if (extension.equalsIgnoreCase("png")) {
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, quality, ostream);
                } else if (extension.equalsIgnoreCase("jpg")) {
                    written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, ostream);
                } else {
                    written = bitmap.compress(Bitmap.CompressFormat.PNG, quality, ostream);
                }
                ostream.close();
            } catch (Exception ex) {
                ostream.close();
                DebugMode.e("savePicture", "cannot save picture");
                DebugMode.printStackTrace(mContext, "savePicture", ex);
                return null;
            }
            if (!written) {
                DebugMode.e("savePicture", "cannot save picture");
                return null;
            }
            // Runs only after the stream is closed and compress returned true.
            refreshGallery(mContext, file);
            filepath = file.toString();

        } catch (IOException e) {
            DebugMode.e("savePicture", "cannot save picture");
            DebugMode.printStackTrace(mContext, "savePicture", e);
            return null;
        }
        return filepath;
    }

    /**
     * Returns a mutable 320 by 320 bitmap filled with the given ARGB color.
     */
    public static Bitmap createImage(int color) {
        Bitmap mutableBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, 320, 320, paint);
        return mutableBitmap;
    }

    /**
     * Returns null when the asset is missing or cannot be decoded. The stream is closed.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * From Android M, ContextCompat resolves the color against the activity's theme; older
     * versions use Resources.getColor without a theme.
     */
    public static int getColor(Activity activity, int id){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, id);
        } else {
            return activity.getResources().getColor(id);
        }
    }

}
