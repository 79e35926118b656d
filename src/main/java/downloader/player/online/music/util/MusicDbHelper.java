/*
 * Opens the SQLite database "MusicMOD" at schema version 21 and creates four tables: playlists
 * with a name and a position, the songs inside each playlist (linked by playlist_id), a record of
 * viewed playlist ids with a date, and a saved queue that has the same song columns but no
 * playlist link.
 */
package downloader.player.online.music.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MusicDbHelper extends SQLiteOpenHelper {

    public MusicDbHelper(final Context context) {
        super(context, "MusicMOD", null, 21);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS playlist (id INTEGER primary key autoincrement," +
                "name TEXT," +
                "position INTEGER"
                + ");");
        // Each song row stores its own copy of its id, duration, position, link, web, type and
        // name, so a song in two playlists takes two rows.
        db.execSQL("create table IF NOT EXISTS playlist_song (id INTEGER primary key autoincrement," +
                "song_id INTEGER ," +
                "playlist_id INTEGER," +
                "song_duration INTEGER ," +
                "song_position INTEGER ," +
                "song_link TEXT," +
                "song_web TEXT," +
                "song_type TEXT," +
                "song_name TEXT" +
                ");");
        db.execSQL("create table IF NOT EXISTS viewed_playlist (id INTEGER primary key autoincrement," +
                "playlist_id TEXT," +
                "date INTEGER" +
                ");");
        db.execSQL("create table IF NOT EXISTS last_queue (id INTEGER primary key autoincrement," +
                "song_id INTEGER ," +
                "song_duration INTEGER ," +
                "song_position INTEGER ," +
                "song_link TEXT," +
                "song_web TEXT," +
                "song_type TEXT," +
                "song_name TEXT" +
                ");");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        db.execSQL("create table IF NOT EXISTS playlist (id INTEGER primary key autoincrement," +
                "name TEXT," +
                "position INTEGER"
                + ");");
        db.execSQL("create table IF NOT EXISTS playlist_song (id INTEGER primary key autoincrement," +
                "song_id INTEGER ," +
                "playlist_id INTEGER," +
                "song_duration INTEGER ," +
                "song_position INTEGER ," +
                "song_link TEXT," +
                "song_web TEXT," +
                "song_type TEXT," +
                "song_name TEXT" +
                ");");
        db.execSQL("create table IF NOT EXISTS viewed_playlist (id INTEGER primary key autoincrement," +
                "playlist_id TEXT," +
                "date INTEGER" +
                ");");
        db.execSQL("create table IF NOT EXISTS last_queue (id INTEGER primary key autoincrement," +
                "song_id INTEGER ," +
                "song_duration INTEGER ," +
                "song_position INTEGER ," +
                "song_link TEXT," +
                "song_web TEXT," +
                "song_type TEXT," +
                "song_name TEXT" +
                ");");
    }
}
