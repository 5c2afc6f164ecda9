/*
 * Keeps photo border entries in the photoBorders table. It returns them as the same BorderItem
 * type that background borders use, but the two kinds are kept in separate tables. insert adds one
 * id and image pair, and getAll maps each row back to an item. Every call opens and closes its own
 * database handle.
 */
package com.syneno.selfiecameraexpert.fotoblur.jd3.rest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syneno.selfiecameraexpert.fotoblur.core.rest.model.BorderModel.BorderItem;

import editor.core.data.local.storage.db.DatabaseHelper;

import java.util.ArrayList;

public class PhotoBordersDao {
    /**
     * Adds one row; this method neither checks for nor returns SQLite's -1 failure result.
     */
    public void insert(Context context, int photoBorderId, String photoBorderImage) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("photoBorderId", photoBorderId);
        contentValues.put("photoBorderImage", photoBorderImage);
        db.insert("photoBorders", null, contentValues);
        db.close();
    }

    public ArrayList<BorderItem> getAll(Context context) {
        ArrayList<BorderItem> items = new ArrayList<>();
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT  * FROM photoBorders", null);
        // The loop runs only when the table has at least one row, so an empty table gives an empty
        // list.
        if (cursor.moveToFirst()) {
            do {
                BorderItem item = new BorderItem();
                // The table's id column becomes position, and photoBorderId becomes id.
                item.setPosition(cursor.getInt(cursor.getColumnIndex("id")));
                item.setId(cursor.getInt(cursor.getColumnIndex("photoBorderId")));
                item.setOriginal(cursor.getString(cursor.getColumnIndex("photoBorderImage")));
                items.add(item);
            } while (cursor.moveToNext());
        }
        db.close();
        cursor.close();
        return items;
    }
}
