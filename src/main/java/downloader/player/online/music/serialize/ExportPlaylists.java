/*
 * Gson wrapper holding a list of playlists under the playlists key.
 */
package downloader.player.online.music.serialize;

import com.google.gson.annotations.Expose;

import downloader.player.online.music.model.Playlist;

import java.util.List;

public class ExportPlaylists {

    @Expose public List<Playlist> playlists;
}
