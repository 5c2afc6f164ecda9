/*
 * Gson model for one ads payload: each list field maps a top-level JSON key to a typed list, and
 * the nested classes describe one entry of those lists. Four list fields share the AppAd entry
 * type, so regular, slider, back and circle entries all have the same shape. The lists have no
 * initializers, so each is null when its key is absent from the JSON. Only backAds can be replaced
 * after parsing.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsResponse {
    @SerializedName("PrivacyPolicy")
    private ArrayList<PrivacyPolicyItem> privacyPolicies;
    @SerializedName("advDetail")
    private ArrayList<AppAd> appAds;
    @SerializedName("SliderBanner")
    private ArrayList<AppAd> sliderBanners;
    @SerializedName("advBackDetails")
    private ArrayList<AppAd> backAds;
    @SerializedName("adsDetails")
    private ArrayList<AdsDetail> adsDetails;
    @SerializedName("advDetail_Circle_Ads")
    private ArrayList<AppAd> circleAds;

    public ArrayList<AppAd> getBackAds() {
        return backAds;
    }

    public ArrayList<AppAd> getAppAds() {
        return appAds;
    }

    public ArrayList<AppAd> getCircleAds() {
        return circleAds;
    }

    public ArrayList<AdsDetail> getAdsDetails() {
        return adsDetails;
    }

    public ArrayList<PrivacyPolicyItem> getPrivacyPolicies() {
        return privacyPolicies;
    }

    public ArrayList<AppAd> getSliderBanners() {
        return sliderBanners;
    }

    /**
     * Replaces the parsed list; getBackAds then returns whatever was set last, including null.
     */
    public void setBackAds(ArrayList<AppAd> backAds) {
        this.backAds = backAds;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing AdsResponse; it has no
     * field defaults, so both fields stay null when the JSON omits them.
     */
    public class PrivacyPolicyItem {
        @SerializedName("gdcName")
        private String gdcName;
        @SerializedName("policy")
        private String policy;

        public String getGdcName() {
            return gdcName;
        }

        public String getPolicy() {
            return policy;
        }
    }

    /**
     * One ad entry; the empty-string defaults remain for any key missing from the JSON, because
     * Gson creates this static class through its no-argument constructor.
     */
    public static class AppAd {

        @SerializedName("name")
        private String name = "";

        @SerializedName("link")
        private String link = "";

        @SerializedName("banner")
        private String banner = "";

        @SerializedName("icon")
        private String icon = "";

        /**
         * Has no SerializedName, so Gson matches it by the field name itself; it starts at 1 and
         * can be changed with setSortOrder after parsing.
         */
        private int sortOrder = 1;

        public String getIcon() {
            return icon;
        }

        public String getBanner() {
            return banner;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public int getSortOrder() {
            return sortOrder;
        }

        public void setSortOrder(int sortOrder) {
            this.sortOrder = sortOrder;
        }
    }

    /**
     * Detailed app entry; the numeric fields start at 0 and 1 and the text fields at empty strings
     * when their keys are missing. Rating and download are kept as strings exactly as sent.
     */
    public static final class AdsDetail {

        @SerializedName("no")
        private int number = 0;

        @SerializedName("id")
        private int id = 1;

        @SerializedName("app_name")
        private String appName = "";

        @SerializedName("app_package")
        private String appPackage = "";

        @SerializedName("app_icon")
        private String appIcon = "";

        @SerializedName("gdc_name")
        private String gdcName = "";

        @SerializedName("banner")
        private String banner = "";

        @SerializedName("description")
        private String description = "";

        @SerializedName("rating")
        private String rating = "";

        @SerializedName("download")
        private String download = "";

        public String getBanner() {
            return banner;
        }

        public String getDescription() {
            return description;
        }

        public String getDownload() {
            return download;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public String getRating() {
            return rating;
        }
    }
}
