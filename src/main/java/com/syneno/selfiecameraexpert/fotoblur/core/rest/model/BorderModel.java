/*
 * Gson model for a border payload with two lists of the same item type, one for photo borders and
 * one for background borders; each list is null if its key is missing.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BorderModel {

    @SerializedName("PhotoBorder")
    private ArrayList<BorderItem> photoBorders;
    @SerializedName("BGBorder")
    private ArrayList<BorderItem> bgBorders;

    public ArrayList<BorderItem> getBgBorders() {
        return bgBorders;
    }

    public ArrayList<BorderItem> getPhotoBorders() {
        return photoBorders;
    }

    /**
     * Holds an id and two image strings with empty defaults; position has no SerializedName and is
     * set through setPosition, while id and original can also be overwritten after parsing.
     */
    public static class BorderItem {

        @SerializedName("id")
        private int id;

        @SerializedName("original")
        private String original = "";

        @SerializedName("thumb")
        private String thumb = "";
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
