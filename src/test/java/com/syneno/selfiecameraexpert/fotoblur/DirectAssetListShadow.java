package com.syneno.selfiecameraexpert.fotoblur;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Host fix for Robolectric: its AssetManager.list(path) names every file below the folder, where
 * Android names only the folder's own entries (files and subfolders). AssetLoader relies on the
 * latter for the paint packs.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class DirectAssetListShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // A null listing from the shadow is passed on unchanged.
        String[] all = ShadowArscAssetManager14.nativeList(ptr, path);
        if (all == null) {
            return null;
        }
        LinkedHashSet<String> entries = new LinkedHashSet<>();
        for (String name : all) {
            // "a/b.png" and "a/c.png" both become "a". The LinkedHashSet drops the repeat and
            // keeps the first-seen order.
            int slash = name.indexOf('/');
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}
