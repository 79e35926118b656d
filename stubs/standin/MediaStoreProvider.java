/*
 * Keeps a single in-memory SQLite audio table and sends every query, insert, update and delete to
 * it whatever the URI, unlike the device's media store, which picks its table by URI.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stands in for the device's media store: the audio table behind
 * MediaStore.Audio.Media.EXTERNAL_CONTENT_URI (authority "media") as an in-memory SQLite table.
 * Registered by the tests and the start.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "audio";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaStore.Audio.Media.TITLE + " TEXT, "
                + MediaStore.Audio.Media.ARTIST + " TEXT, "
                + MediaStore.Audio.Media.DURATION + " INTEGER, "
                + MediaStore.Audio.Media.DATA + " TEXT, "
                + MediaStore.Audio.Media.DATE_ADDED + " INTEGER, "
                + MediaStore.Audio.Media.IS_MUSIC + " INTEGER NOT NULL DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(TABLE, null, values);
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
