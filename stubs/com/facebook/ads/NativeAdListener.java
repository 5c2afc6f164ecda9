// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: the native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
