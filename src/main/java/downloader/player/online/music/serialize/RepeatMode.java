package downloader.player.online.music.serialize;

/**
 * Repeat setting; the int value is what AppPreferences stores and PlaybackQueue compares.
 */
public enum RepeatMode {
    REPEAT_NONE(0), REPEAT_ALL(1), REPEAT_ONE(2);

    private final int value;

    RepeatMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
