/*
 * Stores background border entries in the bgBorders table and reads them back as BorderItem
 * objects. insert writes one row holding an id and an image path, and getAll turns each stored row
 * into a BorderItem. Each call opens its own handle through DatabaseHelper and closes it before
 * returning, so the two methods share no state and can be called in any order.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel.BorderItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class BgBordersDao {
    /**
     * Adds one row from the two values; the table's own id column is not supplied here.
     */
    public void insert(Context context, int photoBGId, String photoBGImage) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("photoBGId", photoBGId);
        contentValues.put("photoBGImage", photoBGImage);
        db.insert("bgBorders", null, contentValues);
        db.close();
    }

    /**
     * If the table is empty, moveToFirst returns false and an empty list comes back.
     */
    public ArrayList<BorderItem> getAll(Context context) {
        ArrayList<BorderItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM bgBorders", null);
        if (cursor.moveToFirst()) {
            do {
                BorderItem item = new BorderItem();
                // Position comes from the table's id column and id comes from photoBGId, so the
                // two values can differ.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("photoBGId")));
                item.setOriginal(cursor.getString(cursor.getColumnIndex("photoBGImage")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
