// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: accepts the setting and does nothing.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
