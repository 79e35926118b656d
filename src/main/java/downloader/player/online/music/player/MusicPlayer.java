/*
 * Plays one song at a time through a single ExoPlayer and picks the data source from the song's
 * type and location. Songs published on store.selectedSong move to a computation thread.
 * Downloaded songs load at once. Other types wait 700 ms on an io thread and load only if no newer
 * selection came in meanwhile, which requestCounter tracks. loadSource requests cover art in
 * parallel. It resolves YouTube and SoundCloud songs to stream URLs and plays http locations over
 * HTTP, content: URIs through the default data source and anything else as a local file. The
 * player listener writes the found duration, PLAYING after BUFFERING and the end-of-track action
 * back to the shared MusicState.
 */
package downloader.player.online.music.player;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.AppPreferences;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.model.TypeSong;
import downloader.player.online.music.serialize.RepeatMode;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.MusicUtils;
import downloader.player.online.music.youtube.SoundCloudSearcher;
import downloader.player.online.music.youtube.YoutubeStreamResolver;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import io.reactivex.schedulers.Schedulers;

/**
 * Wrapper for the ExoPlayer instance.
 */
public class MusicPlayer {

    /**
     * The five injected fields are filled by the inject call at the start of the constructor,
     * before anything reads them.
     */
    @Inject Context context;
    @Inject AppPreferences settings;
    @Inject MusicState store;
    @Inject AlbumArtLoader albumArtLoader;
    @Inject SoundCloudSearcher resolver;

    /**
     * Package-visible because PlaylistController.setVolume calls setVolume on it directly.
     */
    SimpleExoPlayer exoPlayer;
    /**
     * One extractors factory is shared by every media source this class builds.
     */
    private ExtractorsFactory extractors;

    /**
     * Counts selections since the last delayed load that went ahead; onSongReady increments it and
     * loadAfterDelay compares it and zeroes it.
     */
    private final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Latest selected song. onSongReady writes it, and loadAfterDelay and loadFromUrl read it
     * later on other threads.
     */
    private Song currentSong;

    /**
     * Builds the player with custom buffering, music audio attributes and the state listener, and
     * subscribes to song selection.
     */
    public MusicPlayer() {
        // Must come first: context is passed to the renderers factory below and store is used for
        // the observer.
        App.getAppComponent().inject(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        // Arguments are allocator, then minimum and maximum buffer (30 s and 60 s), then buffer
        // needed to start (5 s) and to resume after a rebuffer (10 s); the allocator hands out 128
        // KiB chunks and trims on reset.
        DefaultLoadControl loadControl = new DefaultLoadControl(
                new DefaultAllocator(true, 128 * 1024),
                30000,
                60000,
                5000L,
                10000L
        );

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);

        exoPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder()
                .setContentType(C.CONTENT_TYPE_MUSIC);
        // The observer is keyed by the class's simple name, which is the key any later
        // removeObserver call would have to use.
        this.store.selectedSong.addObserver(this.getClass().getSimpleName(), this::onSongSelected);
        exoPlayer.setAudioAttributes(audioAttributes.build());
        exoPlayer.addListener(playerListener);
        extractors = new DefaultExtractorsFactory();
    }

    private void onSongSelected(Song song) {
        // Moves the work off the thread that delivered the selection.
        Schedulers.computation().scheduleDirect(() -> onSongReady(song));
    }

    private void onSongReady(Song song) {
        // The increment comes before currentSong is replaced, so a delayed task already sleeping
        // sees a higher count and gives up.
        requestCounter.incrementAndGet();
        this.currentSong = song;

        // Downloaded songs skip the delay and load on this computation thread.
        if (this.currentSong.getType() == TypeSong.DOWNLOADS) {
            loadSource(this.currentSong);
        } else {
            Schedulers.io().scheduleDirect(this::loadAfterDelay);
        }
    }

    /**
     * Debounces rapid selections. Example: selecting A raises the count to 1, and A's task reads 1
     * and sleeps. Selecting B within 700 ms raises it to 2, so A's task finds 2 > 1 and returns.
     * B's task read 2, finds 2, zeroes the count and loads B.
     */
    private void loadAfterDelay() {
        int startIndex = requestCounter.get();
        try {
            // An interrupt only cuts the wait short; the count check still runs.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (requestCounter.get() > startIndex) {
            return;
        }
        // Reset after a load goes ahead, so the next selection starts counting from 1. Only when no
        // selection came since the check: a waiting task must still see later selections as newer.
        requestCounter.compareAndSet(startIndex, 0);
        // Loads whatever currentSong holds now, which is the latest selection.
        loadSource(this.currentSong);
    }

    void pause() {
        // Only clears play-when-ready; the prepared media stays loaded, so play resumes from the
        // same point.
        exoPlayer.setPlayWhenReady(false);
    }

    void stop() {
        // The player goes idle, and a new prepare is needed before play can start anything.
        exoPlayer.stop();
    }

    public void play() {
        exoPlayer.setPlayWhenReady(true);
    }

    void seekTo(long position) {
        // Callers pass seconds and ExoPlayer takes milliseconds: 90 becomes 90000.
        exoPlayer.seekTo(position * 1000);
    }

    boolean isPlaying() {
        // Reports play-when-ready, so it is also true while buffering or before the media is
        // ready.
        return exoPlayer.getPlayWhenReady();
    }

    public long getPosition() {
        // Milliseconds to whole seconds, truncated: 90999 ms gives 90.
        return exoPlayer.getCurrentPosition() / 1000;
    }

    /**
     * Chooses the source by type first and then by the location's scheme. Cover art is requested
     * on another thread whatever the outcome.
     */
    private void loadSource(Song song) {
        // load coverart
        Schedulers.computation().scheduleDirect(() -> loadArt(song));

        // YouTube songs with a web id get their stream URL resolved asynchronously; playback
        // starts later in loadFromUrl. Without a web id they fall through to the location checks
        // below.
        if ((song.getType() == TypeSong.YOUTUBE_PLAYLIST || song.getType() == TypeSong.YOUTUBE_SEARCH)
                && song.getWebId() != null
                && !song.getWebId().isEmpty()
                ) {
            // A new resolver is created for each load, so its listener is bound to this song.
            YoutubeStreamResolver youtubeStreamResolver = new YoutubeStreamResolver(context);
            youtubeStreamResolver.setParseListener(url -> loadFromUrl(song, url));
            youtubeStreamResolver.extract(song.getWebId(), true, true);
            return;
        } else if (song.getType() == TypeSong.SOUND_CLOUD) {
            // Resolved synchronously on the current thread; the returned song is played over HTTP.
            Song ready = resolver.resolveLocation(song);
            playLocation(ready);
            return;
        }

        final String location = song.getLocation().toString();
        Logger.logd(this, "path    - " + location);
        // The prefix also covers https locations.
        if (location.startsWith("http")) {
            playLocation(song);
        } else if (location.startsWith("content:")) {
            loadContentUri(song.getLocation());
        } else {
            try {
                // Encoding the whole string keeps characters such as '#' or '?' in a file name
                // inside the path instead of starting a fragment or query.
                Uri uri = Uri.parse(Uri.encode(location));
                loadFileUri(uri);
            } catch (Exception e) {
                Logger.logd(this, "FileDataSourceException " + e.getMessage());
                // Falls back to the MediaStore entry for the song's id; with id 42 the URI is the
                // external audio content URI followed by "/42".
                Uri uri = Uri.parse(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + song.getId());
                loadContentUri(uri);
            }
        }
    }

    private void loadArt(Song song) {
        // Art is loaded only when MusicUtils allows this song's source under the default-art
        // preference.
        boolean isSourceAllowed = MusicUtils.isSourceAllowed(context, settings.getDefaultArt(), song);
        if (isSourceAllowed) {
            albumArtLoader.loadArt(song);
        }
    }

    private void loadFromUrl(Song song, String uri) {
        // A URL found after another song was selected is dropped.
        if (song != this.currentSong) return;
        Logger.logd(this, "url - " + uri);
        // Stores the resolved URL on the song object itself before playing it over HTTP.
        song.setLocation(Uri.parse(uri));
        playLocation(song);
    }

    /**
     * Maps ExoPlayer states onto the shared MusicState; only ready, ended and errors change
     * anything, and the other callbacks only log or do nothing.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            // Playback parameters changed
        }

        @Override
        public void onPositionDiscontinuity() {
            Logger.logInfo(this, "onPositionDiscontinuity");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    Logger.logd("MusicPlayer", "ExoPlayer idle!");
                    break;
                case Player.STATE_BUFFERING:
                    Logger.logd("MusicPlayer", "Playback buffering!");
                    break;
                case Player.STATE_READY: {
                    // ExoPlayer reports milliseconds; an unknown duration is negative and fails
                    // the > 0 test below.
                    long duration = exoPlayer.getDuration() / 1000;
                    Song currentSong = store.currentSong.getValue();
                    if (currentSong != null) {
                        // Fills in a missing duration only when it is between 1 s and just under
                        // an hour. Example: 215000 ms gives 215 and is stored; 4000000 ms gives
                        // 4000 and is ignored.
                        if (currentSong.getDuration() <= 0L && duration > 0L && duration < 3600L) {
                            currentSong.setDuration(duration);
                            store.currentSong.setValue(currentSong);
                        }
                    }
                    // A BUFFERING state written by PlayerController.prepare is promoted to PLAYING
                    // once the media is ready.
                    if (store.playbackState.getValue() != null
                            && store.playbackState.getValue() == PlaybackStateCompat.STATE_BUFFERING) {
                        store.playbackState.setValue(PlaybackStateCompat.STATE_PLAYING);
                    }
                    Logger.logd("MusicPlayer", "Playback STATE_READY!");
                    break;
                }
                case Player.STATE_ENDED:
                    Logger.logd("MusicPlayer", "Player STATE_ENDED");
                    // Repeat-one seeks back to the start and leaves play-when-ready as it is. No
                    // repeat pauses, and any other mode asks for the next song through the store.
                    if (settings.getRepeat() == RepeatMode.REPEAT_ONE.getValue()) {
                        seekTo(0L);
                    } else if (settings.getRepeat() == RepeatMode.REPEAT_NONE.getValue()) {
                        store.playbackState.setValue(PlaybackStateCompat.STATE_PAUSED);
                    } else {
                        store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            Logger.logInfo(this, "onPlaybackError: " + error.getMessage());
            // Every playback error shows the same long toast, whatever its cause.
            Toast.makeText(context, R.string.toast_warn_choose_sd, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Plays a URI through DefaultDataSourceFactory, which handles content: URIs; a new bandwidth
     * meter is created for each load.
     */
    private void loadContentUri(Uri uri) {
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(
                context,
                context.getApplicationContext().getApplicationInfo().name,
                new DefaultBandwidthMeter()
        );

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(
                uri,
                mediaDataSourceFactory,
                extractors,
                null,
                null);

        exoPlayer.prepare(mediaSource);
        play();
    }

    /**
     * Streams the song's location over HTTP. Any exception while building or preparing is only
     * logged, and nothing plays.
     */
    private void playLocation(Song song) {
        try {
            // Arguments are the User-Agent header, no transfer listener, 8000 ms connect and read
            // timeouts, and permission to follow redirects between http and https.
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                    "Mozilla/5.0 (Windows; U; Windows NT 6.0; en-US; rv:1.9.0.10) Gecko/2009042316 Firefox/3.0.10 (.NET CLR 3.5.30729)",
                    null,
                    8000,
                    8000,
                    true
            );

            ExtractorMediaSource mediaSource = new ExtractorMediaSource(
                    song.getLocation(),
                    httpDataSourceFactory,
                    extractors,
                    null,
                    null);

            exoPlayer.prepare(mediaSource);
            play();
        } catch (Exception e) {
            Logger.logError(this, e.getMessage());
        }
    }

    /**
     * A FileDataSourceException thrown below propagates to loadSource, which then retries through
     * the MediaStore URI.
     */
    private void loadFileUri(Uri uri) throws FileDataSource.FileDataSourceException {
        // Opening here checks the file before the player is touched.
        DataSpec dataSpec = new DataSpec(uri);
        final FileDataSource fileDataSource = new FileDataSource();
        // Opens the file eagerly on the calling thread, so a missing or unreadable file fails here
        // rather than inside the player.
        fileDataSource.open(dataSpec);

        // The factory hands back the same already-opened instance each time it is asked.
        DataSource.Factory factory = () -> fileDataSource;

        ExtractorMediaSource mediaSource = new ExtractorMediaSource(
                fileDataSource.getUri(),
                factory,
                extractors,
                null,
                null);

        Logger.logd(this, "fileDataSource     - " + fileDataSource.getUri());

        exoPlayer.prepare(mediaSource);
        play();
    }

}
