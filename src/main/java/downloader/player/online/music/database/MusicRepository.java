/*
 * Reads and changes music data in two stores: the device MediaStore audio table, reached through
 * the content resolver, and a local SQLite database opened through MusicDbHelper with playlist,
 * playlist_song and viewed_playlist tables. Deleting or renaming a song's file also rewrites the
 * MediaStore row matched by _ID and the playlist_song rows matched by song_id. Playlist songs are
 * stored as copies of a song's id, link, name, web id, type, duration and position, so
 * getPlaylistSongs rebuilds them without MediaStore. Each database method opens its own helper;
 * most methods print exceptions and return an empty or partial list, false, -1 or no change.
 */
package downloader.player.online.music.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.provider.DocumentFile;

import downloader.player.online.music.model.Playlist;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.MusicDbHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("ALL")
public class MusicRepository {
  /**
   * Projection asking for every column, so the cursor handed to Song.buildSongList carries all of
   * them.
   */
  private static final String[] allColumns = {"*"};

  /**
   * Queries contentUri for music rows only, newest _ID first, and turns the cursor into songs. The
   * sortOrder argument never orders anything: a non-empty value keeps only songs whose name
   * contains it, e.g. "love" keeps "Lovely Day" and drops "Intro", while null or empty returns
   * every song. A null cursor gives an empty list.
   */
  private static List<Song> querySongs(Context context, Uri contentUri,
          @Nullable String selection, @Nullable String[] selectionValues, String sortOrder) {
    // The caller's selection is always ANDed after the music check, e.g. "artist = ?" becomes
    // IS_MUSIC + " != 0 AND artist = ?", so selectionValues bind only to placeholders in the
    // caller's part.
    selection = selection != null ? MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + selection
            : MediaStore.Audio.Media.IS_MUSIC + " != 0";
    Cursor songCursor = context.getContentResolver().query(contentUri, allColumns,
            selection, selectionValues, MediaStore.Audio.Media._ID + " DESC");
    List<Song> songs = null;
    if (songCursor != null) {
      songs = Song.buildSongList(songCursor);
      songCursor.close();
      if (sortOrder != null && !sortOrder.isEmpty()) {
        List<Song> list = new ArrayList<>();
        // The filter is lowered once and each name per comparison, so matching ignores case on
        // both sides.
        sortOrder = sortOrder.toLowerCase();
        for (Song song : songs) {
          if (song.getName().toLowerCase().contains(sortOrder)) {
            list.add(song);
          }
        }
        return list;
      } else {
        return songs;
      }
    } else return new ArrayList<>();
  }

  /**
   * Searches the external audio table; sortOrder filters by name as described in querySongs.
   */
  public static List<Song> getSongs(Context context, @Nullable String selection,
          @Nullable String[] selectionValues, String sortOrder) {
    return querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection,
            selectionValues, sortOrder);
  }

  /**
   * Uses the value as the name filter, which narrows MediaStore songs to names containing it, then
   * requires an exact, case-sensitive name match: "Song" makes "Song (Live)" a candidate, but only
   * a song named exactly "Song" returns true. With no match, playlist_song names are checked
   * unless skipPlaylistSongs is true.
   */
  public static boolean songExists(Context context, String id, boolean skipPlaylistSongs) {
    List<Song> songs = querySongs(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
            null, id);
    if (songs != null && !songs.isEmpty()) {
      for (Song song : songs) {
        if (song.getName().equals(id)) return true;
      }
    }
    return !skipPlaylistSongs && hasPlaylistSongNamed(context, id);
  }

  public static void deleteSong(Context context, Song song) {
    try {
      String link = song.getLocation().toString();
      if (!link.startsWith("content://")) {
        File toDelete = new File(link.replaceAll("file://", ""));
        // A missing file or failed delete is ignored; the rows below are removed either way.
        if (toDelete.exists()) toDelete.delete();
      } else {
        try {
          DocumentFile documentFile = DocumentFile.fromSingleUri(context, song.getLocation());
          Logger.log("MusicData", "deleteSong: " + song.getLocation());
          // Only a URI that resolves to a file is deleted; otherwise nothing is deleted on
          // storage, yet the rows below are still removed.
          if (documentFile != null && documentFile.isFile()) {
            Logger.log("MusicData", "path: " + documentFile.getUri());
            documentFile.delete();
          }
        } catch (SecurityException ex) {
          ex.printStackTrace();
        }
      }
      String where = MediaStore.Audio.Media._ID + "=?";
      String[] selectionVals = {"" + song.getId()};
      context.getContentResolver()
              .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, selectionVals);
      // Runs last and matches by song id, so the song leaves every playlist that held it.
      removeSongFromPlaylists(context, song);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Renames a song's media to song.getName() plus the old extension and records the new location.
   * An http link with a non-empty web id only swaps the location to the web id; a content link is
   * copied to a new file under the save-path tree on API 21 and up, and left alone below it; any
   * other link is renamed in place as a file. Failures are printed, not thrown.
   */
  public static void renameSong(Context context, Song song, AppPreferences preferences) {
    try {
      String linkOld = song.getLocation().toString();
      String lastSegment = song.getLocation().getLastPathSegment();
      // Keeps the extension from the last dot, e.g. segment "track.flac" and name "Intro" give
      // "Intro.flac". A segment without a dot keeps its last four characters; one shorter than
      // that throws and is caught below.
      String newName = song.getName() + lastSegment.substring(lastSegment.contains(".")
              ? lastSegment.lastIndexOf('.') : lastSegment.length() - 4);
      // Swaps the last segment for the new name within the whole link, e.g. ".../a.mp3" with name
      // "b" gives ".../b.mp3".
      String linkNew = linkOld.replace(lastSegment, newName);
      Logger.log("MusicData", "oldLink: " + linkOld);
      Logger.log("MusicData", "newLink: " + linkNew);
      Logger.log("MusicData", "end: " + lastSegment);
      // This branch touches neither files nor MediaStore; only playlist_song rows get the web id
      // as their link.
      if (linkOld.startsWith("http") && song.getWebId() != null && !song.getWebId().isEmpty()) {
        song.setLocation(Uri.parse(song.getWebId()));
        updateSong(context, song);
      } else if (linkOld.startsWith("content://")) {
        if (Build.VERSION.SDK_INT >= 21) {
          Logger.log("MusicData", "newName: " + newName);
          Logger.log("MusicData", "oldLink: " + linkOld);
          DocumentFile oldFile = DocumentFile.fromSingleUri(context, song.getLocation());
          InputStream in =
                  context.getContentResolver().openInputStream(song.getLocation());
          DocumentFile savePath =
                  DocumentFile.fromTreeUri(context, Uri.parse(preferences.getSavePath()));
          // The MIME type follows only the new name: "Intro.m4a" gets audio/mp4, every other name
          // audio/mpeg.
          String type = "audio/mpeg";
          if (newName.endsWith("m4a")) type = "audio/mp4";
          // The copy is created in the save-path folder from preferences, not beside the old file,
          // so the song can move as well as change name. If createFile returns null, the input
          // stream is just closed.
          DocumentFile documentFile =
                  savePath.createFile(type, newName);
          if (documentFile != null && in != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(documentFile.getUri())) {
              // With no output stream the rename stops before any database change, and the old
              // file stays. Both streams are closed on every way out.
              if (out == null) return;
              // Copies up to 1024 bytes per read until read returns -1; each write uses only the c
              // bytes just read.
              byte[] bytes = new byte[1024];
              int c;
              while ((c = in.read(bytes)) != -1) {
                out.write(bytes, 0, c);
              }
              out.flush();
              String linkNewFinal = documentFile.getUri().toString();
              Logger.log("MusicData", "newLink: " + linkNewFinal);
              // The stores change only after the whole copy is flushed, and the old file is
              // deleted last, so an IOException while copying leaves the old file and the old
              // location in place.
              song.setLocation(Uri.parse(linkNewFinal));
              MusicRepository.updateSongLocation(context, song, linkNewFinal);
              MusicRepository.updateSong(context, song);
              if (oldFile != null) {
                oldFile.delete();
              }
            } catch(IOException ex) {
              ex.printStackTrace();
            } finally {
              in.close();
            }
          } else if (in != null) {
            in.close();
          }
        }
      } else {
        // A file URI's scheme is dropped for the file, as deleteSong does.
        File file = new File(linkOld.replaceAll("file://", ""));
        if (file.exists()) {
          Logger.log("MusicData", "exists: " + linkOld);
          File newFile = new File(linkNew.replaceAll("file://", ""));
          // The location changes only once the file is renamed, so a failed rename keeps the old
          // path in the song and both stores.
          if (file.renameTo(newFile)) {
            song.setLocation(Uri.parse(linkNew));
            Logger.log("MusicData", "renameTo: " + linkNew);
            MusicRepository.updateSongLocation(context, song, linkNew);
            MusicRepository.updateSong(context, song);
          }
        }
      }
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Points the MediaStore row with the song's _ID at link through the DATA column and rewrites its
   * title and artist from the song, so after a rename the title becomes the new name. An id with
   * no row changes nothing.
   */
  public static void updateSongLocation(Context context, Song songData, String link) {
    try {
      ContentResolver contentResolver = context.getContentResolver();
      ContentValues values = new ContentValues();
      String where = MediaStore.Audio.Media._ID + " =? ";
      String[] selectionVals = {Long.toString(songData.getId())};
      values.put(MediaStore.Audio.Media.TITLE, songData.getName());
      values.put(MediaStore.Audio.AudioColumns.DATA, link);
      values.put(MediaStore.Audio.Media.ARTIST, songData.getAuthor());
      contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, where,
              selectionVals);
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  //Playlist
  public static List<Playlist> getPlaylists(Context context, String query, String sortOrder) {
    // Name filtering happens in Java after the query, so every playlist row is read even when few
    // match. On an exception, the playlists read before it are returned.
    List<Playlist> playlists = new ArrayList<>();
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      String table = "playlist";
      String selection = null;
      String[] selectionArgs = null;
      String groupBy = null;
      String having = null;
      // Here sortOrder is a raw SQL ORDER BY clause, unlike in querySongs; null falls back to
      // newest id first.
      String orderBy = sortOrder != null ? sortOrder : "id DESC";
      Cursor playlistsCursor = mDb.query(table, null, selection, selectionArgs, groupBy,
              having, orderBy);
      if (playlistsCursor != null) {
        if (playlistsCursor.moveToFirst()) {
          int idCol = playlistsCursor.getColumnIndex("id");
          int nameCol = playlistsCursor.getColumnIndex("name");
          int positionCol = playlistsCursor.getColumnIndex("position");
          do {
            // Only id and name are copied into each Playlist.
            Playlist playlist = new Playlist.Builder().setId(playlistsCursor.getInt(idCol))
                    .setName(playlistsCursor.getString(nameCol)).build();
            if (query != null && !query.isEmpty()) {
              // Name and query are compared in lower case.
              if (playlist.getName().toLowerCase().contains(query.toLowerCase())) {
                playlists.add(playlist);
              }
            } else {
              playlists.add(playlist);
            }
          } while (playlistsCursor.moveToNext());
        }
        playlistsCursor.close();
        helper.close();
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return playlists;
  }

  /**
   * A playlist with no web id never counts as viewed and causes no database read; otherwise its
   * web id is looked up among all stored ids, read afresh on each call.
   */
  public static boolean isPlaylistViewed(Playlist playlist, Context context) {
    return playlist.getWebId() != null && getViewedPlaylistIds(context)
            .contains(playlist.getWebId());
  }

  /**
   * Returns the playlist_id value of every viewed_playlist row as a string, in the order the query
   * yields; an error returns the ids read before it.
   */
  public static List<String> getViewedPlaylistIds(Context context) {
    List<String> playlistsViewed = new ArrayList<>();
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      String table = "viewed_playlist";
      String selection = null;
      String[] selectionArgs = null;
      String groupBy = null;
      String having = null;
      String orderBy = null;
      Cursor playlistsViewedCursor =
              mDb.query(table, null, selection, selectionArgs, groupBy, having, orderBy);
      if (playlistsViewedCursor != null) {
        if (playlistsViewedCursor.moveToFirst()) {
          int idCol = playlistsViewedCursor.getColumnIndex("playlist_id");
          int dateCol = playlistsViewedCursor.getColumnIndex("date");
          do {
            playlistsViewed.add(playlistsViewedCursor.getString(idCol));
          } while (playlistsViewedCursor.moveToNext());
        }
        playlistsViewedCursor.close();
        helper.close();
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return playlistsViewed;
  }

  /**
   * Exact name match through a bound argument, unlike the substring filter in getPlaylists; any
   * error returns false.
   */
  public static boolean playlistExists(Context context, String playlistName) {
    MusicDbHelper helper;
    boolean result = false;
    try {
      helper = new MusicDbHelper(context);
      SQLiteDatabase m_db = helper.getWritableDatabase();
      Cursor m_cursor = m_db.query("playlist", null,
              "name = ?", new String[]{playlistName}, null, null, null);
      result = m_cursor.getCount() > 0;
      m_cursor.close();
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Records the playlist's web id as viewed and returns the new row id narrowed to int, or -1 when
   * the insert fails or throws.
   */
  public static int addViewedPlaylist(Context context, Playlist playlist) {
    long result = -1;
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase m_db = helper.getWritableDatabase();
      ContentValues m_cv = new ContentValues();
      m_cv.put("playlist_id", playlist.getWebId());
      result = m_db.insert("viewed_playlist", null, m_cv);
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
    return (int) result;
  }

  /**
   * Inserts the playlist row, then one playlist_song row per song tagged with the new row id,
   * which getPlaylistSongs later matches on. The playlist's own getId() goes into the position
   * column. A song with a null location or type throws and stops the remaining inserts, while rows
   * already written stay.
   */
  public static int insertPlaylist(Context context, Playlist playlist, List<Song> songs,
          AppPreferences preferences) {
    long result = -1;
    Logger.log("MusicData", "setDbPlaylist " + playlist.getName());
    MusicDbHelper helper;
    SQLiteDatabase mDb = null;
    try {
      helper = new MusicDbHelper(context);
      mDb = helper.getWritableDatabase();
      ContentValues newValues = new ContentValues();
      newValues.put("name", playlist.getName());
      newValues.put("position", playlist.getId());
      result = mDb.insert("playlist", null, newValues);
      if (songs != null) {
        for (int i = 0; i < songs.size(); i++) {
          ContentValues songValues = new ContentValues();
          songValues.put("song_id", songs.get(i).getId());
          songValues.put("song_position", songs.get(i).getTrackNumber());
          songValues.put("song_duration", songs.get(i).getDuration());
          songValues
                  .put("song_link", songs.get(i).getLocation().toString());
          songValues.put("song_name", songs.get(i).getName());
          // A null web id is stored as an empty string, so it reads back as "" rather than null.
          songValues.put("song_web",
                  songs.get(i).getWebId() != null ? songs.get(i).getWebId() : "");
          // The type is stored by enum name and read back with TypeSong.valueOf in
          // getPlaylistSongs.
          songValues.put("song_type", songs.get(i).getType().name());
          songValues.put("playlist_id", (int) result);
          mDb.insert("playlist_song", null, songValues);
        }
      }
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
    return (int) result;
  }

  /**
   * Writes songs into the playlist whose id is playlist.getId(): with addToPlaylist false its
   * existing song rows are deleted first, so the list replaces them; with true the new rows join
   * the existing ones. Rows hold the same fields insertPlaylist writes.
   */
  public static void updatePlaylistSongs(Context context, Playlist playlist, List<Song> songs,
          boolean addToPlaylist) {
    MusicDbHelper helper;
    SQLiteDatabase mDb = null;
    try {
      helper = new MusicDbHelper(context);
      mDb = helper.getWritableDatabase();
      long position = playlist.getId();
      // The delete runs through its own helper and prints its own errors, so the inserts below
      // still run if it fails.
      if (!addToPlaylist) removePlaylistSongs(context, playlist);
      if (songs != null) {
        for (int i = 0; i < songs.size(); i++) {
          ContentValues newValues = new ContentValues();
          newValues.put("song_id", songs.get(i).getId());
          newValues.put("song_position", songs.get(i).getTrackNumber());
          newValues.put("song_duration", songs.get(i).getDuration());
          newValues.put("song_link", songs.get(i).getLocation().toString());
          newValues.put("song_name", songs.get(i).getName());
          newValues.put("song_web",
                  songs.get(i).getWebId() != null ? songs.get(i).getWebId() : "");
          newValues.put("song_type", songs.get(i).getType().name());
          newValues.put("playlist_id", position);
          mDb.insert("playlist_song", null, newValues);
        }
      }
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rebuilds songs from the playlist_song rows for the playlist's id, ordered by sortOrder as a
   * raw ORDER BY clause, or by no clause when null. A stored type name unknown to TypeSong makes
   * valueOf throw; that is printed and the songs built before that row are returned in a
   * synchronized list.
   */
  public static List<Song> getPlaylistSongs(Context context, Playlist playlist,
          String sortOrder) {
    List<Song> songs = Collections.synchronizedList(new ArrayList<Song>());
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      String table = "playlist_song";
      String[] columns = {"song_id",
              "song_duration", "song_position",
              "song_link", "song_name",
              "song_web", "song_type"};
      String selection = "playlist_id = ?";
      String[] selectionArgs = {String.valueOf(playlist.getId())};
      String groupBy = null;
      String having = null;
      String orderBy = sortOrder;
      Cursor songsCursor = mDb
              .query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
      if (songsCursor == null) {
        return songs;
      }
      if (songsCursor.moveToFirst()) {
        int idCol = songsCursor.getColumnIndex("song_id");
        int durCol = songsCursor.getColumnIndex("song_duration");
        int posCol = songsCursor.getColumnIndex("song_position");
        int linkCol = songsCursor.getColumnIndex("song_link");
        int nameCol = songsCursor.getColumnIndex("song_name");
        int webCol = songsCursor.getColumnIndex("song_web");
        int typeCol = songsCursor.getColumnIndex("song_type");
        Song song;
        do {
          // Each Song comes only from stored columns, e.g. a song_web of "" gives an empty web id,
          // not null.
          song = new Song.Builder().setId(songsCursor.getInt(idCol))
                  .setName(songsCursor.getString(nameCol))
                  .setLocation(Uri.parse(songsCursor.getString(linkCol)))
                  .setWebId(songsCursor.getString(webCol))
                  .setDuration(songsCursor.getLong(durCol))
                  .setType(TypeSong.valueOf(songsCursor.getString(typeCol)))
                  .setTrackNumber(songsCursor.getInt(posCol)).build();
          songs.add(song);
        } while (songsCursor.moveToNext());
      }
      songsCursor.close();
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
    Logger.log("MusicData", "getSongsDbPlaylist " + songs.size());
    return songs;
  }

  /**
   * Checks every playlist for a row whose song_name equals name exactly; only whether a first row
   * exists is used. Errors return false.
   */
  public static boolean hasPlaylistSongNamed(Context context, String name) {
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      String table = "playlist_song";
      String[] columns = {"song_id",
              "song_duration", "song_position",
              "song_link", "song_name",
              "song_web"};
      String selection = "song_name = ?";
      String[] selectionArgs = {name};
      String groupBy = null;
      String having = null;
      String orderBy = null;
      Cursor songsCursor = mDb
              .query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
      if (songsCursor != null) {
        boolean found = songsCursor.moveToFirst();
        songsCursor.close();
        helper.close();
        if (found) {
          return true;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Song rows go before the playlist row, so a failure between the two leaves an empty playlist
   * rather than song rows without one.
   */
  public static void deletePlaylist(Context context, Playlist playlist) {
    MusicDbHelper helper;
    SQLiteDatabase mDb = null;
    try {
      helper = new MusicDbHelper(context);
      mDb = helper.getWritableDatabase();
      mDb.delete("playlist_song",
              "playlist_id = " + playlist.getId(), null);
      mDb.delete("playlist",
              "id = " + playlist.getId(), null);
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes playlist.getName() to the row with the playlist's id; no name check is made here.
   */
  public static void renamePlaylist(Context context, Playlist playlist) {
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      ContentValues cv = new ContentValues();
      cv.put("name", playlist.getName());
      mDb.update("playlist", cv, "id = ?",
              new String[] {String.valueOf(playlist.getId())});
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rewrites every playlist_song row whose song_id equals song.getId(), across all playlists, from
   * the song's name, type, link and web id. A non-empty secondId also replaces song_id, e.g. song
   * 12 with secondId "40" leaves rows keyed 40, so later lookups by 12 find nothing. A null web id
   * is written as null here, not as "".
   */
  public static void updatePlaylistSong(Context context, Song song, String secondId)
  {
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      ContentValues cv = new ContentValues();
      if (secondId != null && !secondId.isEmpty()) {
        cv.put("song_id", secondId);
      }
      cv.put("song_name", song.getName());
      cv.put("song_type", song.getType().name());
      cv.put("song_link", song.getLocation().toString());
      cv.put("song_web", song.getWebId());
      mDb.update("playlist_song", cv, "song_id = ?",
              new String[] {String.valueOf(song.getId())});
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Rewrites the song's playlist rows while keeping their song_id.
   */
  public static void updateSong(Context context, Song song) {
    updatePlaylistSong(context, song, null);
  }

  /**
   * Deletes the song's rows from every playlist; the playlists themselves stay.
   */
  public static void removeSongFromPlaylists(Context context, Song song)
  {
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      mDb.delete("playlist_song", "song_id = ?",
              new String[] { String.valueOf(song.getId()) });
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Deletes this song's rows in one playlist only, including any repeats of it there.
   */
  public static void removeSongFromPlaylist(Context context, Song song, Playlist playlist){
    try {
      MusicDbHelper helper = new MusicDbHelper(context);
      SQLiteDatabase mDb = helper.getWritableDatabase();
      mDb.delete("playlist_song", "song_id = ? AND playlist_id = ?",
              new String[] { String.valueOf(song.getId()), String.valueOf(playlist.getId()) });
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Empties a playlist of songs but keeps its playlist row; updatePlaylistSongs uses this before
   * writing a replacement list.
   */
  public static void removePlaylistSongs(Context context, Playlist playlist) {
    MusicDbHelper helper;
    SQLiteDatabase mDb = null;
    try {
      helper = new MusicDbHelper(context);
      mDb = helper.getWritableDatabase();
      mDb.delete("playlist_song",
              "playlist_id = ?",
              new String[] { String.valueOf(playlist.getId())} );
      helper.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

}
