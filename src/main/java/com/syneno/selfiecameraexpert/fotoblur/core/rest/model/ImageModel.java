/*
 * Mutable holder for an image path, its folder name, a public image count and a checked flag.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import android.text.TextUtils;

public class ImageModel {

    private String folderName;
    private String imagePath;
    public int imageCount = 0;
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }


    public String getImagePath() {
        return imagePath;
    }

    @Override
    public String toString() {
        // TextUtils.isEmpty is true for null or empty, so an item without a path falls back to
        // Object's default class-and-hash text.
        if (TextUtils.isEmpty(imagePath))
            return super.toString();

        return "ImageModel { " + "imagePath=" + imagePath + ",folderName="
                + folderName + ",imageCount=" + imageCount + " }";
    }

    public String getFolderName() {
        return folderName;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

}
