/*
 * Lists the sources a song can come from, with DOWNLOADS as default.
 */
package downloader.player.online.music.model;

public enum TypeSong {
    YOUTUBE_PLAYLIST,
    YOUTUBE_SEARCH,
    VK,
    SOUND_CLOUD,
    DOWNLOADS,
    SD

}
