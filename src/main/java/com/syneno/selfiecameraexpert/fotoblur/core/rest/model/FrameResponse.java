/*
 * Gson model for a frames payload: one list of frame items, null when the Frames key is absent.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FrameResponse {

    @SerializedName("Frames")
    private ArrayList<FrameItem> frames;

    public final ArrayList<FrameItem> getFrames() {
        return frames;
    }

    /**
     * Each item carries an id plus original and thumb strings, both empty by default; position is
     * not named in the JSON mapping and is set through setPosition.
     */
    public static final class FrameItem {
        private int position;
        @SerializedName("id")
        private int id;

        @SerializedName("original")
        private String original = "";

        @SerializedName("thumb")
        private String thumb = "";

        public final int getId() {
            return id;
        }

        public final void setPosition(int position) {
            this.position = position;
        }

        public final String getThumb() {
            return thumb;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getOriginal() {
            return original;
        }

        public final void setOriginal(String original) {
            this.original = original;
        }
    }
}
