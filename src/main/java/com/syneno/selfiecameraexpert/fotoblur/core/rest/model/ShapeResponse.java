/*
 * Gson model for shapes in three lists sharing one item type: photo, bw and blur. blurShapes is
 * public and has no getter, so callers read that list directly.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShapeResponse {

    @SerializedName("PhotoShape")
    private ArrayList<ShapeItem> photoShapes;
    @SerializedName("BWShape")
    private ArrayList<ShapeItem> bwShapes;
    @SerializedName("BlurShape")
    public ArrayList<ShapeItem> blurShapes;

    public ArrayList<ShapeItem> getBwShapes() {
        return bwShapes;
    }

    public ArrayList<ShapeItem> getPhotoShapes() {
        return photoShapes;
    }

    /**
     * Each item holds an id and three strings, icon, frames and mask, all empty by default and all
     * replaceable through setters. Position is not tied to a JSON key by an annotation; it is
     * written through setPosition and has no getter.
     */
    public static class ShapeItem {
        @SerializedName("id")
        private int id;

        @SerializedName("icon")
        private String icon = "";

        @SerializedName("frames")
        private String frames = "";

        @SerializedName("mask")
        private String mask = "";

        private int position;

        public void setId(int id) {
            this.id = id;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getId() {
            return id;
        }

        public String getMask() {
            return mask;
        }

        public String getFrames() {
            return frames;
        }

        public String getIcon() {
            return icon;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public void setFrames(String frames) {
            this.frames = frames;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
