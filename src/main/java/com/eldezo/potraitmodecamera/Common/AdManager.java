/*
 * Gates user actions behind AdMob interstitials and fills layout containers with native ads. One
 * static interstitial slot, its loading flag and the tap counter are shared by every caller, so
 * taps from different screens add up toward the same threshold. loadInterstitial fills the slot,
 * and the tap gate empties it by showing the ad and then requesting the next one. Native ads are
 * loaded anew on each call and built into plain views inside the given container.
 */
package com.eldezo.potraitmodecamera.Common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldezo.potraitmodecamera.CommonDataUtils.DebugMode;
import com.eldezo.potraitmodecamera.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Ads gate and native ads. Every tap goes through interstitialAd_Show_Count_Intent: on every
 * AdCount-th tap a loaded interstitial is shown and the action runs when it closes; otherwise the
 * action runs at once.
 */
public class AdManager {

    /**
     * Callback for the gated action; each tap calls it once, either at once or after the
     * interstitial closes or fails to show.
     */
    public interface AdListener {
        void onAdDismissed();
    }

    private static final String TAG = "AdManager";
    /**
     * The loaded interstitial shared by all screens; null while none is ready and right after one
     * is shown.
     */
    private static InterstitialAd interstitialAd;
    /**
     * True between a load request and its callback, so a second request is not sent while one is
     * pending.
     */
    private static boolean isLoading = false;
    private static int count = 0;

    private static void loadInterstitial(Activity activity) {
        // At most one ad is held or loading at a time; extra calls do nothing.
        if (interstitialAd != null || isLoading) {
            return;
        }
        isLoading = true;
        InterstitialAd.load(activity, PreferenceManager.getAdmobInterstitial(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                isLoading = false;
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure the slot stays empty; the next gated tap requests another load.
                isLoading = false;
                DebugMode.e(TAG, "Interstitial: " + loadAdError.getMessage());
            }
        });
    }

    public static void interstitialAd_Show_Count_Intent(Activity activity, final AdListener adListener) {
        count++;
        // With an ad count of 3, taps 1 and 2 fall through. Tap 3 resets count to 0 and shows the
        // ad if one is loaded; if not, the action runs at once and counting starts over.
        if (count >= PreferenceManager.getAdCount()) {
            count = 0;
            if (interstitialAd != null) {
                // Both closing and a failed show run the action, so the user's action still
                // happens when the ad cannot be displayed.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adListener.onAdDismissed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        adListener.onAdDismissed();
                    }
                });
                interstitialAd.show(activity);
                // An interstitial is shown once, so the slot is cleared straight after show and a
                // replacement is requested while this one is on screen.
                interstitialAd = null;
                loadInterstitial(activity);
                return;
            }
        }
        // Requested here so an ad can be ready for the next threshold tap; it returns at once if
        // one is already held or loading.
        loadInterstitial(activity);
        adListener.onAdDismissed();
    }

    public static void nativeAd(Activity activity) {
        // The activity's layout must contain this container id, or the cast view is null.
        loadNativeAd(activity, (FrameLayout) activity.findViewById(R.id.flNativeAd));
    }

    public static void smallNativeAd(Activity activity) {
        loadNativeAd(activity, (FrameLayout) activity.findViewById(R.id.flSmallNativeAd));
    }

    /**
     * Fills the container with the ad's headline, its body (native ad type 1 only) and a call to
     * action in the remote button colour; on a failed load the container stays hidden.
     */
    private static void loadNativeAd(final Activity activity, final FrameLayout frameLayout) {
        AdLoader adLoader = new AdLoader.Builder(activity, PreferenceManager.getAdmobNative())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        NativeAdView adView = new NativeAdView(activity);
                        LinearLayout linearLayout = new LinearLayout(activity);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        TextView tvHeadline = new TextView(activity);
                        tvHeadline.setText(nativeAd.getHeadline());
                        linearLayout.addView(tvHeadline);
                        // Type 1 adds the body line; any other value gives only the headline and
                        // the button.
                        if (PreferenceManager.getNativeAdType() == 1) {
                            TextView tvBody = new TextView(activity);
                            tvBody.setText(nativeAd.getBody());
                            linearLayout.addView(tvBody);
                        }
                        Button btnAction = new Button(activity);
                        btnAction.setText(nativeAd.getCallToAction());
                        // Color.parseColor throws IllegalArgumentException for a colour string it
                        // cannot parse.
                        btnAction.setBackgroundColor(Color.parseColor(PreferenceManager.getNativeButtonColor()));
                        linearLayout.addView(btnAction);
                        adView.addView(linearLayout);
                        adView.setNativeAd(nativeAd);
                        // Old views are removed first, so a reload replaces the previous ad
                        // instead of stacking under it.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        DebugMode.e(TAG, "Native: " + loadAdError.getMessage());
                        frameLayout.setVisibility(View.GONE);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
