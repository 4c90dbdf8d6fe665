/*
 * Keeps points in one SQLite table, one text row per point, under an autoincrement `_id`. Callers
 * append with `insert`. `createPointByCount` reads a batch in id order and returns both the row
 * ids and the rows joined into one JSON array text. `delete` then removes those ids. Each public
 * method is synchronized on the single shared instance, but no lock spans a read and the later
 * delete of its ids.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;

/**
 * The local cache of points not sent yet, one JSON point per row, oldest first.
 */
public class PointDBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "point";
    private static PointDBHelper instance;

    public static synchronized PointDBHelper getDatabaseInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the process-wide singleton from pinning the
            // Activity or other short-lived context it was first asked from.
            instance = new PointDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private PointDBHelper(Context context) {
        // The file name and schema version 1 fix the database; `onCreate` runs only when the file
        // does not exist yet, and `onUpgrade` is called only if this version number is raised.
        super(context, "jtly_point.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void insert(String point) {
        ContentValues values = new ContentValues();
        values.put("data", point);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void delete(ArrayList<String> ids) {
        for (String id : ids) {
            // One DELETE per id; an id with no row deletes nothing, and an empty list touches the
            // database not at all.
            getWritableDatabase().delete(TABLE, "_id=?", new String[]{id});
        }
    }

    /**
     * The oldest count points: their row ids and the points as one JSON array, or null when the
     * cache is empty.
     */
    public synchronized Map.Entry<ArrayList<String>, String> createPointByCount(int count) {
        ArrayList<String> ids = new ArrayList<>();
        StringBuilder points = new StringBuilder("[");
        // The limit is bound as a string parameter; a count of 0 matches no rows, so the method
        // returns null.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT _id, data FROM " + TABLE + " ORDER BY _id LIMIT ?", new String[]{String.valueOf(count)});
        while (cursor.moveToNext()) {
            // A comma goes before every point but the first, so rows a, b, c become "[a,b,c]".
            if (!ids.isEmpty()) points.append(',');
            ids.add(cursor.getString(0));
            points.append(cursor.getString(1));
        }
        cursor.close();
        // An empty read gives null rather than "[]", so callers test for null before posting.
        return ids.isEmpty() ? null : new AbstractMap.SimpleEntry<>(ids, points.append(']').toString());
    }
}
