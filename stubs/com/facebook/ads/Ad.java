// Stand-in for Facebook Audience Network (audience-network-sdk 5.x), which no registry here serves: an ad object (no ad is ever filled).
package com.facebook.ads;

public interface Ad {
}
