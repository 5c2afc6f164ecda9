/*
 * Gson model for sticker categories under the NormalSticker key, each with an icon, a category
 * name and a list of sticker images.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StickerResponse {

    @SerializedName("NormalSticker")
    private ArrayList<StickerCategory> stickers;

    public ArrayList<StickerCategory> getStickers() {
        return stickers;
    }

    /**
     * Static nested class built through its no-argument constructor, so missing Icon or
     * Category_Name keys leave empty strings, while a missing Images key leaves null.
     */
    public static class StickerCategory {

        @SerializedName("Icon")
        private String icon = "";

        @SerializedName("Category_Name")
        private String categoryName = "";

        public String getCategoryName() {
            return categoryName;
        }

        public String getIcon() {
            return icon;
        }

        @SerializedName("Images")
        private ArrayList<StickerImage> images;

        public ArrayList<StickerImage> getImages() {
            return images;
        }

        /**
         * Unlike overlay images, a sticker image holds only an id and the original string, with no
         * thumb or position.
         */
        public static class StickerImage {

            @SerializedName("original")
            private String original = "";

            @SerializedName("id")
            private int id;

            public int getId() {
                return id;
            }

            public String getOriginal() {
                return original;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setOriginal(String original) {
                this.original = original;
            }
        }
    }
}
