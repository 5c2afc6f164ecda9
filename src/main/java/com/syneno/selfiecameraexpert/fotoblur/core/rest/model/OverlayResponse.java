/*
 * Gson model for an overlay payload: a list of categories, each with an icon, a category name and
 * a list of overlay images carrying an id and original and thumb strings.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverlayResponse {

    @SerializedName("Overlay")
    private ArrayList<OverlayCategory> overlays;

    public ArrayList<OverlayCategory> getOverlays() {
        return overlays;
    }

    /**
     * Static nested class, so Gson builds it through its no-argument constructor and keeps the
     * empty-string defaults when Icon or Overlay_Category is missing; images stays null when
     * Images is missing.
     */
    public static class OverlayCategory {

        @SerializedName("Icon")
        private String icon = "";

        @SerializedName("Overlay_Category")
        private String categoryName = "";

        public String getCategoryName() {
            return categoryName;
        }

        public String getIcon() {
            return icon;
        }

        @SerializedName("Images")
        private ArrayList<OverlayImage> images;

        public ArrayList<OverlayImage> getImages() {
            return images;
        }

        public static class OverlayImage {
            @SerializedName("original")
            private String original = "";

            @SerializedName("thumb")
            private String thumb = "";

            @SerializedName("id")
            private int id;
            /**
             * Not mapped by a SerializedName annotation; it is set through setPosition after
             * parsing and has no getter in this class.
             */
            private int position;

            public int getId() {
                return id;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public String getThumb() {
                return thumb;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOriginal() {
                return original;
            }

            public void setOriginal(String original) {
                this.original = original;
            }
        }
    }
}
