/*
 * Static entry points that create and load ads from three networks: AdMob banners and
 * interstitials, Facebook native and banner ads, and StartApp banners and full-screen ads. Each
 * loader builds the ad, wraps the caller's listener and starts the request. The banner methods
 * return the view for the caller to place, while the native loader renders into a container it is
 * given. The two interstitial fields are shared state that AppController.onCreate assigns and
 * AppController's preload methods reuse, so they must be set before showAdMobInterstitial runs.
 * The public int counters are shared mutable fields with no logic in this class.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

@SuppressLint("StaticFieldLeak")
public class AdManager extends AdConfigBase {
    public static int fullScreenAdIndex = 0;
    public static int adShowCount = 0;
    public static int circleAdIndex = 0;
    public static int closeAdSlotIndex = 0;
    public static int adRequestCount = 0;
    public static int adClickCount = 0;
    public static int subEffectClickCount = 0;
    public static int adSourceIndex = 0;
    public static int adScreenIndex = 1;
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    public static InterstitialAd facebookInterstitial;

    /**
     * Rendering happens in NativeAdRenderListener once the ad arrives; on a load error nothing is
     * added to adViewContainer and only the caller's onError runs.
     */
    public static void loadNativeAd(Context context, ViewGroup adViewContainer, NativeAdListener listener) {
        NativeAd nativeAd = new NativeAd(context, "YOUR_FB_NATIVE_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdRenderListener(listener, nativeAd, context, adViewContainer));
        nativeAd.loadAd();
    }

    /**
     * Returns the view at once, while it is still loading; the caller adds it to a layout and
     * learns the outcome through the listener.
     */
    public static AdView loadMediumRectangleBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdListener(new AdListenerWrapper(listener));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Facebook banner with a fixed 50dp height; like the AdMob loaders, it returns the view while
     * loading is still under way.
     */
    public static com.facebook.ads.AdView loadFacebookBanner(Context context, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context, "YOUR_FB_BANNER_PLACEMENT_ID", com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(new FacebookAdListenerWrapper(listener));
        adView.loadAd();
        return adView;
    }

    /**
     * Same flow as loadMediumRectangleBanner, but with the standard banner size and
     * BannerAdListenerWrapper.
     */
    public static AdView loadAdMobBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdListener(new BannerAdListenerWrapper(listener));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows the shared interstitial only if it has finished loading. Otherwise it starts a fresh
     * load and reports failure at once with code 1, so the caller can go on without waiting. On
     * the shown path the wrapper reloads on close, so the next call usually finds an ad ready.
     */
    public static void showAdMobInterstitial(AdListener listener) {
        if (admobInterstitial.isLoaded()) {
            // The listener is replaced on every show, so callbacks reach only the latest caller.
            admobInterstitial.setAdListener(new InterstitialAdListenerWrapper(listener));
            admobInterstitial.show();
            return;
        }
        admobInterstitial.loadAd(new AdRequest.Builder().build());
        listener.onAdFailedToLoad(1);
    }

    /**
     * Uses a listener that ignores all banner events, for callers that need none.
     */
    public static Banner createStartAppBanner(Activity activity) {
        return new Banner(activity, new EmptyBannerListener());
    }

    public static Banner createStartAppBanner(Activity activity, BannerListener listener) {
        return new Banner(activity, listener);
    }

    /**
     * Creates a new StartAppAd on every call and asks it to show right after the load request.
     * Each branch passes its matching mode, and any other mode, FULLPAGE included, falls to the
     * default branch.
     */
    public static void showStartAppAd(Activity activity, StartAppAd.AdMode mode, AdDisplayListener listener) {
        StartAppAd startAppAd = new StartAppAd(activity);
        AdDisplayListenerWrapper displayListener = new AdDisplayListenerWrapper(listener);
        switch (mode) {
            case VIDEO:
                startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                startAppAd.showAd(displayListener);
                return;
            case OFFERWALL:
                startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                startAppAd.showAd(displayListener);
                return;
            case AUTOMATIC:
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                startAppAd.showAd(displayListener);
                return;
            default:
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                startAppAd.showAd(displayListener);
        }
    }
}
