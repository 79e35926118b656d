/*
 * Receives start intents whose action extra picks either one song or a list, and runs one
 * background download per song on the I/O scheduler. download() turns each song into a stream
 * address according to its type. save() copies the bytes into either a document tree or a plain
 * folder, then inserts a media store row and sets the storage flag in the shared app state. The
 * service never binds, and the system does not restart it after it is killed.
 */
package downloader.player.online.music;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.provider.DocumentFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.YoutubeStreamResolver;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the songs handed over by the download dialog (one song) or by a playlist download
 * (a queue) into the save path under each song's name, and registers every file in the media
 * store so the local music tab lists it.
 */
public class DownloadService extends Service {

    /**
     * This extra holds the request kind, which is compared with SET_SONG or SET_QUEUE; the payload
     * sits under that same constant plus ".val".
     */
    private static final String ACTION_TYPE = "songfree.player.music.download.service.action.type";
    private static final String SET_SONG = "songfree.player.music.download.service.set.song";
    private static final String SET_QUEUE = "songfree.player.music.download.service.set.queue";

    Context context;
    AppPreferences settings;
    SoundCloudSearcher soundCloudResolver;
    MusicState appState;

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection has to finish before any start command, because download and save read the
        // injected settings, resolver and state.
        App.getAppComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && SET_SONG.equals(intent.getStringExtra(ACTION_TYPE))) {
            Song song = intent.getParcelableExtra(SET_SONG + ".val");
            Schedulers.io().scheduleDirect(() -> download(song));
        } else if (intent != null && SET_QUEUE.equals(intent.getStringExtra(ACTION_TYPE))) {
            ArrayList<Song> songs = intent.getParcelableArrayListExtra(SET_QUEUE + ".val");
            for (Song song : songs) {
                // Each song gets its own task, so the downloads in a queue run side by side and
                // can finish in any order.
                Schedulers.io().scheduleDirect(() -> download(song));
            }
        }
        // With START_NOT_STICKY, downloads still pending when the process is killed are not
        // redelivered.
        return START_NOT_STICKY;
    }

    /**
     * Resolves the audio location as playback does: SoundCloud through its stream resolver,
     * YouTube through the watch page, any other song by its own location.
     */
    private void download(Song song) {
        if ((song.getType() == TypeSong.YOUTUBE_PLAYLIST || song.getType() == TypeSong.YOUTUBE_SEARCH)
                && song.getWebId() != null && !song.getWebId().isEmpty()) {
            YoutubeStreamResolver youtubeStreamResolver = new YoutubeStreamResolver(context);
            // On this path save runs from the parse listener rather than directly, whenever the
            // resolver reports a stream URL.
            youtubeStreamResolver.setParseListener(url -> save(song, url));
            youtubeStreamResolver.extract(song.getWebId(), true, true);
        } else if (song.getType() == TypeSong.SOUND_CLOUD) {
            save(song, soundCloudResolver.resolveLocation(song).getLocation().toString());
        } else {
            save(song, song.getLocation().toString());
        }
    }

    private void save(Song song, String url) {
        // The file name is the song name plus .mp3, so "Intro" gives "Intro.mp3"; the name is used
        // as it stands.
        String fileName = song.getName() + ".mp3";
        String savePath = settings.getSavePath();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            String location;
            OutputStream out;
            if (savePath.startsWith("content://")) {
                DocumentFile file = DocumentFile.fromTreeUri(context, Uri.parse(savePath))
                        .createFile("audio/mpeg", fileName);
                location = file.getUri().toString();
                out = context.getContentResolver().openOutputStream(file.getUri());
            } else {
                File dir = new File(savePath);
                dir.mkdirs();
                location = new File(dir, fileName).getAbsolutePath();
                out = new FileOutputStream(location);
            }
            // try-with-resources closes both streams even when reading fails; each loop copies at
            // most 8192 bytes until read returns -1.
            try (InputStream in = connection.getInputStream(); OutputStream target = out) {
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    target.write(buffer, 0, count);
                }
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DATA, location);
            values.put(MediaStore.Audio.Media.TITLE, song.getName());
            values.put(MediaStore.Audio.Media.ARTIST, song.getAuthor());
            // Duration is stored in milliseconds, so a 215-second song becomes 215000, while
            // DATE_ADDED is in seconds.
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration() * 1000);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // The local list reloads when the storage flag is set again.
            appState.storageGranted.setValue(true);
        } catch (Exception e) {
            // A failure in the connection, file creation, copy or insert is only logged, and if it
            // comes before the insert no media row is written.
            Logger.logError(this, "download failed: " + e.getMessage());
        }
    }
}
