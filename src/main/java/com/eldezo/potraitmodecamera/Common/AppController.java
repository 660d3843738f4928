/*
 * Application subclass that prepares process-wide state once at launch and offers helpers that
 * make the media store pick up saved or removed files. onCreate publishes the instance through a
 * static field before anything else, because PreferenceManager.init and later static helpers reach
 * the context through getContext. It then records a user-agent preference, configures the shared
 * ImageLoader, replaces the VM StrictMode policy and registers itself for activity lifecycle
 * events. Last it starts Mobile Ads and creates an AppOpenManager once ad initialisation reports
 * completion.
 */
package com.eldezo.potraitmodecamera.Common;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.CommonDataUtils.Utils;

import java.io.File;

public class AppController extends Application implements
        Application.ActivityLifecycleCallbacks {

    /**
     * Bitmap held on the application instance, so it lives as long as the process and any screen
     * can read or replace it; it starts null.
     */
    public Bitmap photo_selected = null;
    /**
     * Null until onCreate runs; getContext returns this field as is.
     */
    public static AppController context;

    public void onCreate() {
        super.onCreate();

        // Must come before PreferenceManager.init, which reads the preferences through getContext.
        context = this;
        PreferenceManager.init();

        try {
            // Builds the suffix from the package's version code and name; with this build's values
            // it reads "(15;2.3)". The package info is fetched twice, once per field.
            String value = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            // Prefixes the JVM http.agent property, giving something like "<agent>(15;2.3)"; if
            // the property is unset, string concatenation yields "null(15;2.3)".
            value = System.getProperty("http.agent") + value;
            Utils.setPref(getApplicationContext(), "USER_AGENT", value);
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup of the app's own package fails, USER_AGENT stays unset and the rest of
            // onCreate still runs.
            DebugMode.printException(e);
        }

        initImageLoader();
        // An empty builder yields a VM policy with no detections enabled, so any earlier VM-level
        // checks are replaced by none.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Of the callbacks below, only onActivityCreated does anything: it logs each created
        // activity's class name.
        registerActivityLifecycleCallbacks(this);

        MobileAds.initialize(AppController.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Runs only after Mobile Ads finishes initialising; the constructed manager is not
                // stored here.
                new AppOpenManager(context);
            }
        });
    }

    public static AppController getContext() {
        return context;
    }

    /**
     * Any exception while building the configuration is logged and swallowed, and ImageLoader is
     * then not initialised with this configuration.
     */
    public void initImageLoader() {
        try {

            // Passing true prefers external storage for the cache directory.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            System.out.println("AlexcacheDir:" + cacheDir.getAbsolutePath());

            // Default display options: images are cached in memory and on disk, rotated according
            // to EXIF data, decoded at 4 bytes per pixel and scaled exactly to the target view
            // size.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();

            // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). Only one decoded size
            // per image is kept in memory, the memory cache holds weak references and the disk
            // cache has no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiscCache(cacheDir))
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();

            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            DebugMode.printException(e);
        }

    }

    /**
     * Asks the media scanner to index one file so galleries can show it; a null MIME type lets the
     * scanner infer it from the file name. The completion callback only logs the returned path and
     * URI.
     */
    public void refreshGallery(final File mFileTemp) {

        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mFileTemp.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("AlexGallery Refreshed Successfully");
                            try {
                                if (uri != null) {
                                    System.out.println("AlexGallery Refreshed uri:" + uri);
                                }
                                if (path != null) {
                                    System.out.println("AlexGallery Refreshed path:" + path);
                                }
                            } catch (Exception e) {
                                DebugMode.printException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            DebugMode.printException(e);
        }

    }

    /**
     * Scans a file path and, when the scanner returns a content URI, deletes that media store
     * entry and then broadcasts the URI so the gallery refreshes. The broadcast depends on API
     * level: ACTION_MEDIA_SCANNER_SCAN_FILE from KitKat on, ACTION_MEDIA_MOUNTED below it. A
     * failing delete skips the broadcast; a failing broadcast is printed and ignored.
     */
    public void refreshdeleteGallery(final File mFileTemp) {

        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{mFileTemp.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            System.out.println("AlexGallery Refreshed Successfully");
                            try {
                                if (path != null) {
                                    System.out.println("AlexGallery Refreshed path:" + path);
                                }
                                if (uri != null) {
                                    System.out.println("AlexGallery Refreshed uri:" + uri);
                                    try {
                                        getApplicationContext().getContentResolver().delete(uri, null, null);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            try {
                                                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                                mediaScanIntent.setData(uri);
                                                getApplicationContext().sendBroadcast(mediaScanIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // Below Android KitKat, REFRESH GALLERY ACTIVITY USING BROADCASTING INTENT
                                            try {
                                                getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        DebugMode.printException(e);
                                    }
                                }
                            } catch (Exception e) {
                                DebugMode.printException(e);
                            }
                        }
                    });
        } catch (Exception e) {
            DebugMode.printException(e);
        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        System.out.println("AAA..." + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
