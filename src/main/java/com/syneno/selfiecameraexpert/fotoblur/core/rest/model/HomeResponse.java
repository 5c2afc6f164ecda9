/*
 * Gson model for an app catalogue: four top-level lists, three of AppGroup and one of named
 * categories whose entries again hold AppGroup lists. Each AppGroup nests its own list of GroupApp
 * entries, so data runs response to group to app, or response to category to group to app. No
 * field has a default, so any missing key leaves null.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeResponse {

    @SerializedName("Home")
    private ArrayList<AppGroup> homeApps;

    @SerializedName("Top")
    private ArrayList<AppGroup> topApps;

    @SerializedName("New")
    private ArrayList<AppGroup> newApps;

    @SerializedName("catDetail")
    private ArrayList<CategoryDetail> categoryDetails;

    public ArrayList<CategoryDetail> getCategoryDetails() {
        return categoryDetails;
    }

    public ArrayList<AppGroup> getHomeApps() {
        return homeApps;
    }

    public ArrayList<AppGroup> getNewApps() {
        return newApps;
    }

    public ArrayList<AppGroup> getTopApps() {
        return topApps;
    }

    /**
     * Inner, not static, class: a named category grouping several AppGroup entries.
     */
    public class CategoryDetail {

        @SerializedName("cat_name")
        private String catName;

        @SerializedName("cat_array")
        private ArrayList<AppGroup> catArray;

        public String getCatName() {
            return catName;
        }

        public ArrayList<AppGroup> getCatArray() {
            return catArray;
        }
    }

    /**
     * Inner class describing one app with a banner and a nested list of GroupApp entries.
     */
    public class AppGroup {

        @SerializedName("app_package")
        private String appPackage;

        @SerializedName("app_name")
        private String appName;

        @SerializedName("banner")
        private String banner;

        @SerializedName("Apps")
        private ArrayList<GroupApp> apps;

        public String getBanner() {
            return banner;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPackage() {
            return appPackage;
        }

        public ArrayList<GroupApp> getApps() {
            return apps;
        }

        /**
         * Nested two levels deep as an inner class, so each instance belongs to an AppGroup; it
         * holds an icon, a link and a name.
         */
        public class GroupApp {

            @SerializedName("icon")
            private String icon;

            @SerializedName("link")
            private String link;

            @SerializedName("name")
            private String name;

            public String getIcon() {
                return icon;
            }

            public String getLink() {
                return link;
            }

            public String getName() {
                return name;
            }
        }
    }
}
