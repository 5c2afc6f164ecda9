/*
 * Builds static lists of bundled asset paths for effects, stickers, frames, paints, shapes,
 * overlays and borders. startLoading starts a background task: onPreExecute empties every list on
 * the UI thread, then doInBackground refills them, first fileNames and gridIndexes through init,
 * then each asset folder through listAssets or loadPaints. The lists are public and shared, so
 * readers may see them empty or partly filled until the task ends.
 */
package com.syneno.selfiecameraexpert.fotoblur.core.rest.model;

import android.os.AsyncTask;

import com.syneno.selfiecameraexpert.fotoblur.core.adsconfig.AppController;

import app.utils.EffectCategories;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AssetLoader {

    public static final ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Index 0 is an empty list, and index i+1 holds the grid indexes of fileNames entry i.
     */
    public static final ArrayList<ArrayList<Integer>> gridIndexes = new ArrayList<>();
    public static final ArrayList<String> stickers = new ArrayList<>();
    public static final ArrayList<String> frames = new ArrayList<>();
    public static final ArrayList<PaintResponse.PaintCategory> paints = new ArrayList<>();
    public static final ArrayList<String> photoBorders = new ArrayList<>();
    public static final ArrayList<String> bgBorders = new ArrayList<>();
    public static final ArrayList<String> blurFrames = new ArrayList<>();
    public static final ArrayList<String> blurIcons = new ArrayList<>();
    public static final ArrayList<String> blurMasks = new ArrayList<>();
    public static final ArrayList<String> bwFrames = new ArrayList<>();
    public static final ArrayList<String> bwIcons = new ArrayList<>();
    public static final ArrayList<String> bwMasks = new ArrayList<>();
    public static final ArrayList<String> photoFrames = new ArrayList<>();
    public static final ArrayList<String> photoIcons = new ArrayList<>();
    public static final ArrayList<String> overlays = new ArrayList<>();

    static void init() {
        loadAssetLists();
    }

    private static void loadAssetLists() {

        fileNames.addAll(Arrays.asList(EffectCategories.names));

        // This empty lead entry shifts the rest by one; fileNames index 0 finds its filters0
        // values at gridIndexes index 1.
        gridIndexes.add(new ArrayList<>());
        for (int i = 0, l = fileNames.size(); i < l; i++) {
            ArrayList<Integer> indexes = new ArrayList<>();
            // Copies the int array element by element, since Arrays.asList on an int[] would yield
            // one list holding the array itself.
            for (int index : getGridIndexes(i)) {
                indexes.add(index);
            }
            gridIndexes.add(indexes);
        }
    }

    /**
     * Each subfolder of path becomes one category: its first listed entry is the icon and its
     * second a folder whose files become the images, so each subfolder needs at least two entries.
     * An IOException ends the scan, keeping the categories already added.
     */
    private static void loadPaints(ArrayList<PaintResponse.PaintCategory> paints, String path) {
        try {
            String[] names = AppController.getInstance().getApplicationContext().getAssets().list(path);
            if (names.length != 0) {
                for (String fileName : names) {
                    PaintResponse.PaintCategory category = new PaintResponse.PaintCategory();
                    String[] contents = AppController.getInstance().getApplicationContext().getAssets().list(path + "/" + fileName);

                    category.setCategoryIcon("assets://" + path + "/" + fileName + "/" + contents[0]);

                    ArrayList<String> images = new ArrayList<>();
                    listAssets(images, path + "/" + fileName + "/" + contents[1]);
                    category.setImages(images);

                    paints.add(category);
                }
            }
        } catch (IOException e) {
        }
    }

    public static void startLoading() {
        new LoadAssetsTask().execute();
    }


    /**
     * Positions 0 to 7 select their own filter array; any other position falls back to filters0.
     */
    private static int[] getGridIndexes(int i) {
        switch (i) {
            case 0:
                return EffectCategories.filters0;
            case 1:
                return EffectCategories.filters1;
            case 2:
                return EffectCategories.filters2;
            case 3:
                return EffectCategories.filters3;
            case 4:
                return EffectCategories.filters4;
            case 5:
                return EffectCategories.filters5;
            case 6:
                return EffectCategories.filters6;
            case 7:
                return EffectCategories.filters7;
            default:
                return EffectCategories.filters0;
        }
    }

    private static ArrayList<String> listAssets(ArrayList<String> imageUrls, String path) {
        String[] list;
        try {
            list = AppController.getInstance().getApplicationContext().getAssets().list(path);
            if (list.length != 0) {
                for (String file : list) {
                    imageUrls.add("assets://" + path + "/" + file);
                }
            }
        } catch (IOException e) {
        }
        return imageUrls;
    }

    static class LoadAssetsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... args) {
            // init rebuilds fileNames and gridIndexes here, after onPreExecute has emptied them.
            init();

            listAssets(stickers, "stickers");
            listAssets(frames, "frames");
            //paint
            loadPaints(paints, "paints");

            // shape
            listAssets(blurFrames, "shapes/blur_shape/frame");
            // Blur and bw shapes each get frame, icon and mask lists; photo shapes get only frame
            // and icon lists.
            listAssets(blurIcons, "shapes/blur_shape/icon");
            listAssets(blurMasks, "shapes/blur_shape/mask");
            listAssets(bwFrames, "shapes/bw_shape/frame");
            listAssets(bwIcons, "shapes/bw_shape/icon");
            listAssets(bwMasks, "shapes/bw_shape/mask");
            listAssets(photoFrames, "shapes/photo_shape/frame");
            listAssets(photoIcons, "shapes/photo_shape/icon");
            //overlay
            listAssets(overlays, "overlays");
            //borders
            listAssets(photoBorders, "photo_borders");
            listAssets(bgBorders, "bg_borders");

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps a second startLoading from appending duplicates to the static
            // lists.
            fileNames.clear();
            gridIndexes.clear();
            stickers.clear();
            frames.clear();
            paints.clear();
            blurFrames.clear();
            blurIcons.clear();
            blurMasks.clear();
            bwFrames.clear();
            bwIcons.clear();
            bwMasks.clear();
            photoFrames.clear();
            photoIcons.clear();
            overlays.clear();
            photoBorders.clear();
            bgBorders.clear();
        }
    }
}
