/*
 * Shows AdMob app-open ads when the process comes to the foreground. The constructor registers for
 * activity callbacks and the process lifecycle and starts the first load. The activity callbacks
 * keep currentActivity pointing at the screen to show over. onStateChanged uses up the held ad on
 * ON_START, and its dismiss or failure callback clears the showing flag and loads the next ad.
 */
package com.eldezo.potraitmodecamera.Common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads an app-open ad and shows it over the current activity whenever the app comes to the
 * foreground with one loaded; a shown ad is used once and the next one is loaded.
 */
public class AppOpenManager implements LifecycleEventObserver, Application.ActivityLifecycleCallbacks {

    private final AppController appController;
    private AppOpenAd appOpenAd = null;
    private Activity currentActivity;
    /**
     * True while a load is pending, so fetchAd does not start a second one.
     */
    private boolean isLoading = false;
    /**
     * True from show until dismiss or a failed show.
     */
    private boolean isShowingAd = false;

    public AppOpenManager(AppController appController) {
        this.appController = appController;
        appController.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        fetchAd();
    }

    private void fetchAd() {
        if (appOpenAd != null || isLoading) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(appController, PreferenceManager.getAdmobAppOpen(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                isLoading = false;
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                isLoading = false;
                DebugMode.e("AppOpenManager", loadAdError.getMessage());
            }
        });
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // The process ON_START fires when the app returns from the background, not on every screen
        // change.
        if (event != Lifecycle.Event.ON_START) {
            return;
        }
        // If any condition is missing, no ad is shown this time, and a load is requested so a
        // later foreground can show one.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                isShowingAd = false;
                fetchAd();
            }
        });
        // Raised before show, so an ON_START that arrives while the ad is up does not try to show
        // another.
        isShowingAd = true;
        appOpenAd.show(currentActivity);
        // An app-open ad is shown once; the slot is emptied, and the callbacks above load the
        // next.
        appOpenAd = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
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
        // Cleared only if the destroyed activity is still the current one, so a screen destroyed
        // after another has started does not wipe the newer reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
