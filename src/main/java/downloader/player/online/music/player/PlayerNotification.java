/*
 * Shows the media notification for the current song and turns presses on its buttons into
 * playbackState writes on the shared MusicState. registerListeners subscribes to the store's
 * currentSong, artUrl and playbackState and registers this receiver with the service. Each change
 * updates the cached song, art URL or state and reposts the notification, which also sets the
 * PlayerService's foreground status. setService must be called before anything is posted, and
 * hideNotification cancels the notification and undoes every registration.
 */
package downloader.player.online.music.player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import javax.inject.Inject;

import downloader.player.online.music.App;
import downloader.player.online.music.R;
import downloader.player.online.music.database.MusicState;
import downloader.player.online.music.model.Song;
import downloader.player.online.music.util.Logger;
import downloader.player.online.music.util.MusicUtils;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Listener for Intents from our NotificationManager.
 */
public class PlayerNotification extends BroadcastReceiver {
    /**
     * Broadcast actions for the notification buttons; setPackage in the constructor limits each
     * intent to this app.
     */
    private static final String ACTION_NEXT = "songfree.player.music.next";
    private static final String ACTION_PAUSE = "songfree.player.music.pause";
    private static final String ACTION_PLAY = "songfree.player.music.play";
    private static final String ACTION_PREV = "songfree.player.music.prev";
    private static final String ACTION_STOP = "songfree.player.music.stop";
    /**
     * Only used on Android O and later, where the channel is created on demand.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "songfree.player.music.MUSIC_CHANNEL_ID";
    /**
     * All five PendingIntents share this request code; their actions differ, so the system keeps
     * them apart.
     */
    private static final int SERVICE_REQUEST_CODE = 101;
    /**
     * One id is used for notify, startForeground and cancel, so each post replaces the previous
     * notification.
     */
    private static final int PLAYBACK_NOTIFICATION = 404;

    // Playback states as stored in the store's playbackState
    private static final int STATE_IDLE = 1;
    /**
     * These equal the PlaybackStateCompat values for paused (2), playing (3) and buffering (6), so
     * states written with those constants elsewhere compare equal here.
     */
    private static final int STATE_PAUSED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_BUFFERING = 6;

    public final PendingIntent pauseIntent;
    public final PendingIntent playIntent;
    public final PendingIntent prevIntent;
    public final PendingIntent nextIntent;
    public final PendingIntent stopIntent;

    private final NotificationManager notificationManager;
    private final int primaryColor;

    /**
     * Guards against subscribing or registering the receiver twice; hideNotification clears it.
     */
    private volatile boolean registered = false;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    private IntentFilter filter;

    /**
     * Null until setService; buildNotification, updateNotification and setArtUrl do nothing
     * without it.
     */
    private PlayerService service;
    Song song;
    private String artUrl;
    /**
     * Mirrors store.playbackState; only setPlaybackState writes it.
     */
    int playbackState;

    @Inject Context context;
    @Inject MusicState store;
    @Inject AlbumArtLoader artLoader;

    /**
     * Injects dependencies, then prepares the intent filter, theme color, notification manager and
     * the five button intents.
     */
    public PlayerNotification() {
        // Injection must come first, since context is used by every line below.
        App.getAppComponent().inject(this);
        filter = new IntentFilter();

        filter.addAction(ACTION_NEXT);
        filter.addAction(ACTION_PAUSE);
        filter.addAction(ACTION_PLAY);
        filter.addAction(ACTION_PREV);
        filter.addAction(ACTION_STOP);

        // Falls back to dark gray when the theme has no primary color.
        primaryColor = MusicUtils.getThemeColor(context, R.attr.colorPrimary, Color.DKGRAY);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        String pkg = context.getPackageName();
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent with the same action and request
        // code.
        this.pauseIntent = PendingIntent.getBroadcast(context.getApplicationContext(), SERVICE_REQUEST_CODE,
                new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        this.playIntent = PendingIntent.getBroadcast(context.getApplicationContext(), SERVICE_REQUEST_CODE,
                new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        this.prevIntent = PendingIntent.getBroadcast(context.getApplicationContext(), SERVICE_REQUEST_CODE,
                new Intent(ACTION_PREV).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        this.nextIntent = PendingIntent.getBroadcast(context.getApplicationContext(), SERVICE_REQUEST_CODE,
                new Intent(ACTION_NEXT).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);

        this.stopIntent = PendingIntent.getBroadcast(context.getApplicationContext(), SERVICE_REQUEST_CODE,
                new Intent(ACTION_STOP).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void setService(PlayerService playerService) {
        this.service = playerService;
    }

    /**
     * Returns null until both a song and a service are set; callers skip posting in that case.
     */
    public Notification buildNotification() {
        if (song == null || service == null) {
            return null;
        }

        Bitmap bitmap = null;

        // The cached thumbnail is used when an art URL is known; otherwise, or on a cache miss,
        // the bundled icon is decoded.
        if (artUrl != null && !artUrl.isEmpty()) {
            bitmap = artLoader.getCachedThumbnail(artUrl);
        }

        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_art_icon);
        }

        // Channels exist only from Android O; on older versions the channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, NOTIFICATION_CHANNEL_ID);
        addActions(notificationBuilder);

        // Index 0 in the compact view is the play or pause button, because addActions always adds
        // it first.
        android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle =
                new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0)
                        .setShowCancelButton(true)
                        .setCancelButtonIntent(stopIntent);
        // Swiping the notification away sends the stop intent, which writes STATE_IDLE, and
        // updateNotification then hides everything. The subtext turns the song's duration from
        // seconds into milliseconds for formatting.
        notificationBuilder
                .setStyle(mediaStyle)
                .setDeleteIntent(stopIntent)
                .setColor(primaryColor)
                .setSmallIcon(R.mipmap.ic_launcher_adopt_round)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setContentTitle(song.getName())
                .setContentText(song.getAuthor())
                .setSubText(MusicUtils.formatDuration(song.getDuration() * 1000L))
                .setLargeIcon(bitmap);

        return notificationBuilder.build();
    }

    private void addActions(NotificationCompat.Builder notificationBuilder) {
        // The first button shows pause while playing and play in any other state.
        if (playbackState == STATE_PLAYING) {
            notificationBuilder.addAction(new NotificationCompat.Action(
                    R.drawable.exo_controls_pause,
                    service.getString(R.string.exo_controls_pause_description),
                    pauseIntent)
            );
        } else {
            notificationBuilder.addAction(new NotificationCompat.Action(
                    R.drawable.exo_controls_play,
                    service.getString(R.string.exo_controls_play_description),
                    playIntent)
            );
        }

        notificationBuilder.addAction(
                R.drawable.exo_controls_previous,
                service.getString(R.string.exo_controls_previous_description),
                prevIntent
        );

        notificationBuilder.addAction(
                R.drawable.exo_controls_next,
                service.getString(R.string.exo_controls_next_description),
                nextIntent
        );

        // While playing, the notification cannot be swiped away, and its chronometer start time is
        // the current time minus store.position.
        if (playbackState == STATE_PLAYING) {
            notificationBuilder
                    .setOngoing(true)
                    .setUsesChronometer(true)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis() - store.position.getValue());
        } else {
            notificationBuilder
                    .setOngoing(false)
                    .setShowWhen(false)
                    .setUsesChronometer(false);
        }
    }

    /**
     * Button presses only write store.playbackState; the resulting state change comes back through
     * setPlaybackState.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logd(this, "onReceive " + intent.getAction());

        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action != null) {
            switch (action) {
                case ACTION_PAUSE:
                    Logger.logd(this, "ACTION_PAUSE ");
                    store.playbackState.setValue(STATE_PAUSED);
                    break;

                case ACTION_PLAY:
                    store.playbackState.setValue(STATE_PLAYING);
                    break;

                case ACTION_NEXT:
                    store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                    break;

                case ACTION_PREV:
                    store.playbackState.setValue(PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
                    break;

                case ACTION_STOP:
                    Logger.logd(this, "ACTION_STOP ");
                    // Writing 1 leads updateNotification to call hideNotification.
                    store.playbackState.setValue(STATE_IDLE);
                    break;

                default:
                    Logger.logd(this, "Unknown intent ignored. Action=" + action);
            }
        }
    }

    /**
     * Called by the store.playbackState observer on every state change.
     */
    private void setPlaybackState(Integer playbackState) {
        // The field is written before the repost so addActions sees the new state.
        this.playbackState = playbackState;
        updateNotification();
    }

    /**
     * Does nothing without a service. Foreground status follows the state: 6 and 3 start
     * foreground, 2 leaves it but keeps the notification, 1 removes it. Other values post nothing.
     */
    private void updateNotification() {
        if (service == null) {
            return;
        }
        Notification notification = buildNotification();

        if (notification != null) {
            // The first successful post registers the observers and the receiver; the flag makes
            // later calls no-ops.
            registerListeners();
            if (playbackState == STATE_PAUSED) {
                // Posting before stopForeground(false) keeps the paused notification visible but
                // lets it be dismissed.
                notificationManager.notify(PLAYBACK_NOTIFICATION, notification);
                service.stopForeground(false);
            } else if (playbackState == STATE_BUFFERING) {
                service.startForeground(PLAYBACK_NOTIFICATION, notification);
            } else if (playbackState == STATE_PLAYING) {
                // Foreground again: the first 6 is written before these listeners are registered.
                service.startForeground(PLAYBACK_NOTIFICATION, notification);
            } else if (playbackState == STATE_IDLE) {
                hideNotification();
            }
        }
    }

    /**
     * Called by the store.currentSong observer; reposts with the new title, author and duration.
     */
    private void setSong(Song song) {
        this.song = song;
        updateNotification();
    }

    /**
     * Triggered by the store.artUrl observer. Reposts the notification in any state and never
     * changes foreground status.
     */
    private void setArtUrl(String artUrl) {
        this.artUrl = artUrl;
        if (service == null) {
            return;
        }
        // Posts directly, so the foreground call and listener registration in updateNotification
        // are skipped.
        Notification notification = buildNotification();
        if (notification != null) {
            notificationManager.notify(PLAYBACK_NOTIFICATION, notification);
        }
    }

    /**
     * updateNotification runs only from the observers added here, so this public method has to be
     * called once from outside before any notification appears. All three observers share the
     * class's simple name as their key.
     */
    public void registerListeners() {
        if (!registered) {
            store.currentSong.addObserver(this.getClass().getSimpleName(), this::setSong);
            store.artUrl.addObserver(this.getClass().getSimpleName(), this::setArtUrl);
            store.playbackState.addObserver(this.getClass().getSimpleName(), this::setPlaybackState);
            // The receiver is registered only if a service is already set, yet the flag is set
            // either way.
            if (service != null) {
                service.registerReceiver(this, filter);
            }
            registered = true;
        }
    }

    /**
     * Removes notification and unregisters broadcast listeners
     */
    public void hideNotification() {
        if (registered && service != null) {
            // Clearing the flag first lets a later registerListeners call subscribe again.
            registered = false;
            notificationManager.cancel(PlayerNotification.PLAYBACK_NOTIFICATION);
            service.stopForeground(true);
            // unregisterReceiver throws when the receiver was never registered, as after
            // registerListeners ran without a service; the exception is only printed.
            try {
                service.unregisterReceiver(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            subscriptions.dispose();
            // After these removals no store change reaches this object until registerListeners is
            // called again.
            store.currentSong.removeObserver(this.getClass().getSimpleName());
            store.artUrl.removeObserver(this.getClass().getSimpleName());
            store.playbackState.removeObserver(this.getClass().getSimpleName());
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Creates the channel only once; later calls find it already registered. Low importance
        // posts without sound.
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID,
                    context.getString(R.string.notification_channel),
                    NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription(context.getString(R.string.notification_channel_description));
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
