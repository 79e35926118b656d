package downloader.player.online.music;

/**
 * Ids of the bindable properties; the view models pass them to notifyPropertyChanged and the
 * binding Impls compare them in onFieldChange.
 */
public class BR {
    public static final int _all = 0;
    public static final int artDrawable = 1;
    public static final int pauseVisibility = 2;
    public static final int createExpandListener = 3;
    public static final int positionText = 4;
    public static final int durationText = 5;
    public static final int createSheetCallback = 6;
    public static final int durationSeconds = 7;
    public static final int miniBarVisibility = 8;
    // also PlaylistPageViewModel.getPlaylistName and BaseSongViewModel.getSongDescription
    public static final int songName = 9;
    public static final int playingIndicatorVisibility = 10;
    public static final int repeatDrawable = 11;
    public static final int hasSong = 12;
    public static final int coverVisibility = 14;
    public static final int miniBarPadding = 15;
    public static final int playVisibility = 16;
    public static final int positionSeconds = 17;
    public static final int playIcon = 19;
    public static final int viewModel = 20;
    public static final int shuffleDrawable = 21;
    public static final int contentVisibility = 22;
}
