/*
 * Maps a JSON object whose Font key holds a list of strings into a list that Gson fills and
 * callers can replace.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FontModel {

    @SerializedName("Font")
    private ArrayList<String> fonts;

    public ArrayList<String> getFonts() {
        return fonts;
    }

    public void setFonts(ArrayList<String> fonts) {
        this.fonts = fonts;
    }
}
