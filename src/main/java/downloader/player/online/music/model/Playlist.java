/*
 * Carries a playlist's id, name, optional remote id and songs. It is either built field by field
 * through Builder or rebuilt from a Parcel via CREATOR. writeToParcel and the private Parcel
 * constructor must keep the same field order: long id, name, webId, then the typed song list.
 * equals and hashCode both look only at id, so sets and maps treat playlists with the same id as
 * one entry.
 */
package downloader.player.online.music.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A local playlist (id from the playlist table) or a remote one (webId set). Identity is the id
 * alone. A new Playlist() has id -1, which the library pager reads as "no playlist".
 */
public class Playlist implements Parcelable {
    public static final Parcelable.Creator<Playlist> CREATOR = new Parcelable.Creator<Playlist>() {
        @Override
        public Playlist createFromParcel(Parcel parcel) {
            return new Playlist(parcel);
        }

        @Override
        public Playlist[] newArray(int i) {
            return new Playlist[i];
        }
    };

    private long id = -1;
    private String name;
    private String webId;
    /**
     * Public and mutable. It is parceled as a typed list of Song, so a null list comes back as
     * null.
     */
    public List<Song> songs;

    public Playlist() {
    }

    /**
     * Reads fields in the order writeToParcel writes them.
     */
    private Playlist(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.webId = parcel.readString();
        this.songs = parcel.createTypedArrayList(Song.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.webId);
        parcel.writeTypedList(this.songs);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebId() {
        return webId;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals, so two unsaved playlists that both have id -1 compare equal
        // and share a hash.
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Playlist && this.id == ((Playlist) obj).id;
    }

    public static class Builder {
        /**
         * build() hands out this same instance every time, so setters called after build still
         * change the playlist already returned.
         */
        private final Playlist playlist = new Playlist();

        public Builder setId(long id) {
            playlist.id = id;
            return this;
        }

        public Builder setName(String name) {
            playlist.name = name;
            return this;
        }

        public Builder setWebId(String webId) {
            playlist.webId = webId;
            return this;
        }

        public Playlist build() {
            return playlist;
        }
    }
}
