// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: the banner size the app asks for.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
