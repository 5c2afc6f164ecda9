/*
 * Saves frame entries to the frames table and loads them back as FrameItem objects. Each row pairs
 * a frameId with an image path. Every call opens its own database handle through DatabaseHelper
 * and closes it before returning.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.FrameResponse.FrameItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class FramesDao {
    /**
     * Inserts one row; the insert result is not returned, so a failed write is not reported to the
     * caller.
     */
    public void insert(Context context, int frameId, String frameImage) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("frameId", frameId);
        contentValues.put("frameImage", frameImage);
        db.insert("frames", null, contentValues);
        db.close();
    }

    public ArrayList<FrameItem> getAll(Context context) {
        ArrayList<FrameItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM frames", null);
        // moveToFirst is false when the table is empty, so the list is returned with no items.
        if (cursor.moveToFirst()) {
            do {
                FrameItem item = new FrameItem();
                // Position uses the table's id column, and id uses frameId.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("frameId")));
                item.setOriginal(cursor.getString(cursor.getColumnIndex("frameImage")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
