/*
 * Listener that AdManager.loadNativeAd attaches to a Facebook native ad. When the ad loads, it
 * inflates the native_ad_unit layout into the given container, fills the text views from the ad,
 * and registers the icon, media and call-to-action views for clicks. Errors go straight to the
 * caller's listener, while impressions, clicks and media downloads are ignored. Both callbacks
 * that do work sit inside a catch-all, so a rendering failure leaves the container as far as it
 * got and the caller hears nothing.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.adsconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.syneno.selfiecameraexpert.fotoblur.jd3.R;

import java.util.ArrayList;
import java.util.List;

final class NativeAdRenderListener implements NativeAdListener {
    final NativeAdListener listener;
    /**
     * The ad object this listener is set on; its data fills the views.
     */
    final NativeAd nativeAd;
    final Context context;
    /**
     * Receives the inflated ad view and is made visible. Each load appends another child, so a
     * second load adds a second ad view.
     */
    final ViewGroup container;

    NativeAdRenderListener(NativeAdListener listener, NativeAd nativeAd, Context context, ViewGroup adViewContainer) {
        this.listener = listener;
        this.nativeAd = nativeAd;
        this.context = context;
        this.container = adViewContainer;
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // An exception thrown by the caller's handler is caught and dropped here, so it never
        // reaches the SDK.
        try {
            this.listener.onError(ad, adError);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        try {
            if (this.nativeAd != ad) {
                this.listener.onAdLoaded(ad);
            }
            // Clears any earlier registration before the views are registered again below.
            this.nativeAd.unregisterView();
            // attachToRoot is false, so the view is attached explicitly on the next line.
            View adView = LayoutInflater.from(this.context).inflate(R.layout.native_ad_unit, this.container, false);
            this.container.addView(adView);
            this.container.setVisibility(View.VISIBLE);
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            // Index 0 puts the AdChoices marker first in its container.
            adChoicesContainer.addView(new AdChoicesView(this.context, this.nativeAd, true), 0);
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdSocialContext.setText(this.nativeAd.getAdSocialContext());
            nativeAdCallToAction.setText(this.nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nativeAdCallToAction.setVisibility(this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(this.nativeAd.getAdvertiserName());
            nativeAdBody.setText(this.nativeAd.getAdBodyText());
            nativeAdSponsoredLabel.setText(this.nativeAd.getSponsoredTranslation());
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
            // The whole container is the tracked view, but only the three listed views respond to
            // clicks; the media view and icon view receive the ad's image and icon.
            this.nativeAd.registerViewForInteraction(this.container, nativeAdMedia, nativeAdIcon, clickableViews);
            // The caller is told only after every rendering step has finished without an
            // exception.
            this.listener.onAdLoaded(ad);
        } catch (Exception e) {
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}
