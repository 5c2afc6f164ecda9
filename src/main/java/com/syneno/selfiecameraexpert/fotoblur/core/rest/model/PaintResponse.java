/*
 * Model for paint categories, filled either by Gson from the Paint key or by hand through the
 * setters, as AssetLoader does with bundled paint folders.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaintResponse {
    @SerializedName("Paint")
    private ArrayList<PaintCategory> paints;

    public ArrayList<PaintCategory> getPaints() {
        return paints;
    }

    /**
     * Fields are declared after the methods that use them, which Java allows; categoryIcon starts
     * empty while id stays 0 and images null until parsed or set.
     */
    public static class PaintCategory {
        @SerializedName("Category_icon")
        private String categoryIcon = "";

        public int getId() {
            return id;
        }

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public String getCategoryIcon() {
            return categoryIcon;
        }

        public void setCategoryIcon(String categoryIcon) {
            this.categoryIcon = categoryIcon;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        @SerializedName("Id")
        private int id;

        @SerializedName("Images")
        private ArrayList<String> images;
    }
}
