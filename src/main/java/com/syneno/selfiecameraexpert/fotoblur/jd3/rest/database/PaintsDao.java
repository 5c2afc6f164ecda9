/*
 * Stores paint categories in the paints table: each row holds an id, a category icon and the
 * category's images packed into one string. getAll rebuilds each PaintCategory and unpacks that
 * string back into a list. Each call opens and closes its own database handle, so the methods keep
 * no state between calls.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.PaintResponse.PaintCategory;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class PaintsDao {
    /**
     * paint_images must already be joined with commas, because getAll rebuilds the list by
     * splitting on them; a path that itself contains a comma would come back as two entries.
     */
    public void insert(Context context, int paint_id, String paint_image, String paint_images) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("paint_id", paint_id);
        contentValues.put("paint_image", paint_image);
        contentValues.put("paint_images", paint_images);
        db.insert("paints", null, contentValues);
        db.close();
    }

    public ArrayList<PaintCategory> getAll(Context context) {
        ArrayList<PaintCategory> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM paints", null);
        // An empty table returns an empty list.
        if (cursor.moveToFirst()) {
            do {
                // For paint_images, "a.png,b.png" becomes a two-item list, a value with no comma
                // becomes a one-item list, and String.split drops trailing empty pieces, so
                // "a.png," gives just one item.
                PaintCategory cat = new PaintCategory();
                // Position comes from the table's id column, and id from paint_id.
                cat.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                cat.setId(cursor.getInt(cursor.getColumnIndex("paint_id")));
                cat.setCategoryIcon(cursor.getString(cursor.getColumnIndex("paint_image")));
                // image list is stored as a comma-separated string
                cat.setImages(new ArrayList<>(Arrays.asList(cursor.getString(cursor.getColumnIndex("paint_images")).split(","))));
                items.add(cat);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
