package downloader.player.online.music.serialize;

import com.google.a.a.a_2;

import downloader.player.online.music.model.Playlist;

import java.util.List;

/**
 * Holder for a list of playlists. The list field starts as null.
 */
public class ExportPlaylists {

    @a_2 public List<Playlist> playlists;
}
