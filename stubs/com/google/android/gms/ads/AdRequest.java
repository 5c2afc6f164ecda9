// Stand-in for Google Mobile Ads (play-services-ads <= 19.x), which no registry here serves: a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The SDK's "no fill" error code, reported for every load. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
