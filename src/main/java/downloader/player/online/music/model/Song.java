/*
 * Models one playable track that can be built from a MediaStore cursor, from the Builder, as a
 * copy, or from a Parcel, and is carried through Parcelable and Gson. The Parcel constructor has
 * to read the fields in exactly the order writeToParcel writes them, and the type travels as its
 * enum constant name. Hashing rests on the numeric id and equality on id, name and type, so a Song
 * can serve as a map key or set element.
 */
package downloader.player.online.music.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;

import downloader.player.online.music.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Song implements Parcelable, Cloneable, Comparable<Song> {
    /**
     * CREATOR lets Android rebuild songs through the Parcel constructor and make typed arrays when
     * a list of songs is parcelled.
     */
    public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel parcel) {
            return new Song(parcel);
        }

        @Override
        public Song[] newArray(int i) {
            return new Song[i];
        }
    };

    /**
     * Reads name, author, webId, id, duration, location, dateAdded, trackNumber, type and artUrl
     * in the order writeToParcel wrote them; reordering either side shifts every later value into
     * the wrong field.
     */
    public Song(Parcel parcel) {
        this.name = parcel.readString();
        this.author = parcel.readString();
        this.webId = parcel.readString();
        this.id = parcel.readLong();
        this.duration = parcel.readLong();
        this.location = parcel.readParcelable(Uri.class.getClassLoader());
        this.dateAdded = parcel.readLong();
        this.trackNumber = parcel.readInt();
        // valueOf needs a real constant name, which writeToParcel provides by writing DOWNLOADS in
        // place of a null type.
        this.type = TypeSong.valueOf(parcel.readString());
        this.artUrl = parcel.readString();
    }

    public Song() {
    }

    /**
     * Copies every field one by one; the Uri and the strings are shared references, not
     * duplicated.
     */
    public Song(Song song) {
        this.name = song.getName();
        this.author = song.getAuthor();
        this.id = song.getId();
        this.type = song.getType();
        this.location = song.getLocation();
        this.webId = song.getWebId();
        this.trackNumber = song.getTrackNumber();
        this.duration = song.getDuration();
        this.dateAdded = song.getDateAdded();
        this.artUrl=song.getArtUrl();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.author);
        parcel.writeString(this.webId);
        parcel.writeLong(this.id);
        parcel.writeLong(this.duration);
        parcel.writeParcelable(this.location, 0);
        parcel.writeLong(this.dateAdded);
        parcel.writeInt(this.trackNumber);
        // A null type is written as DOWNLOADS so the reading side's valueOf always gets a valid
        // constant name.
        TypeSong typeSong = this.type;
        if (typeSong == null) {
            typeSong = TypeSong.DOWNLOADS;
        }
        parcel.writeString(typeSong.name());
        parcel.writeString(this.artUrl);
    }

    /**
     * Turns every cursor row into a DOWNLOADS song in cursor order, moving the cursor itself;
     * column indexes are looked up once before the loop, and trackNumber is the row position, so
     * the third row gets 2.
     */
    public static List<Song> buildSongList(Cursor cursor) {
        Song song;
        ArrayList arrayList = new ArrayList(cursor.getCount());
        int nameColom = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int idColom = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        int durationColum = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int dataColom = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        cursor.getColumnIndex(MediaStore.Audio.Media.DATE_ADDED);
        int artistColom = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

        // When the cursor has no _ID column, getColumnIndex returns -1 and the id is read from an
        // audio_id column instead.
        if (idColom == -1) {
            idColom = cursor.getColumnIndex("audio_id");
        }

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            song = new Song();
            try {
                // A title holding percent escapes is URL-decoded, so "My%20Song" becomes "My
                // Song"; if the check or the decoding throws, the catch keeps the raw title.
                song.name = cursor.getString(nameColom);
                if (song.name.contains("%")) {
                    String str = song.name;
                    song.name = Uri.decode(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                song.name = cursor.getString(nameColom);
            }
            song.id = cursor.getLong(idColom);
            // MediaStore durations are milliseconds and are stored here as whole seconds, so
            // 215500 becomes 215; buildMetadata multiplies back by 1000.
            song.duration = cursor.getLong(durationColum) / 1000;
            song.location = Uri.parse(cursor.getString(dataColom));
            song.trackNumber = i;
            // The "<unknown>" placeholder is stripped and a null artist becomes "", so author is
            // never null for cursor-built songs.
            if (cursor.getString(artistColom) != null) {
                song.author = cursor.getString(artistColom).replace("<unknown>", "");
            } else {
                song.author = "";
            }
            song.type = TypeSong.DOWNLOADS;
            arrayList.add(song);
        }
        return arrayList;
    }

    /**
     * The defaults mark an unset song: id -1, empty strings, an empty Uri and the DOWNLOADS type.
     */
    @Expose
    private long id = -1;
    @Expose
    private long duration = 0;
    @Expose
    private long dateAdded = 0;
    @Expose
    private String name = "";
    @Expose
    private String webId = "";
    private String artUrl ="";
    @Expose
    private String author = "";
    @Expose
    private Uri location = Uri.parse("");
    @Expose
    private int trackNumber = 0;
    @Expose
    private TypeSong type = TypeSong.DOWNLOADS;

    public long getId() {
        return this.id;
    }

    public long getDuration() {
        return this.duration;
    }

    public long getDateAdded() {
        return this.dateAdded;
    }

    public String getName() {
        return this.name;
    }

    public String getWebId() {
        return this.webId;
    }

    public String getArtUrl() {
        return this.artUrl;
    }

    public String getAuthor() {
        return this.author;
    }

    public Uri getLocation() {
        return this.location;
    }

    public int getTrackNumber() {
        return this.trackNumber;
    }

    public TypeSong getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        return AppUtils.hashLong(this.id);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj != null && (obj instanceof Song) && this.id == ((Song) obj).id && this.name.equals(((Song) obj).getName()) && this.type == ((Song) obj).getType();
    }

    @Override
    public int compareTo(@NonNull Song other) {
        return AppUtils.compareNames(getName(), other.getName());
    }

    /**
     * Duration is in seconds, the unit buildSongList stores.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setLocation(Uri location) {
        this.location = location;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    /**
     * Fills one Song that starts from the field defaults; build returns that same instance every
     * time, so setters called after build still change the returned song.
     */
    public static class Builder {
        Song buildSong;

        public Builder() {
            buildSong = new Song();
        }

        public Builder setName(String name) {
            buildSong.name = name;
            return this;
        }

        public Builder setId(long id) {
            buildSong.id = id;
            return this;
        }

        public Builder setAuthor(String author) {
            buildSong.author = author;
            return this;
        }


        public Builder setDuration(long duration) {
            buildSong.duration = duration;
            return this;
        }

        public Builder setLocation(Uri location) {
            buildSong.location = location;
            return this;
        }

        public Builder setArtUrl(String artUrl) {
            // A null art URL becomes "", so AlbumArtLoader's isEmpty check sees an absent URL
            // instead of failing.
            if (artUrl == null)artUrl="";
            buildSong.artUrl = artUrl;
            return this;
        }

        public Builder setWebId(String webId) {
            buildSong.webId = webId;
            return this;
        }

        public Builder setDateAdded(long dateAdded) {
            buildSong.dateAdded = dateAdded;
            return this;
        }

        public Builder setTrackNumber(int trackNumber) {
            buildSong.trackNumber = trackNumber;
            return this;
        }

        public Builder setType(TypeSong typeSong) {
            buildSong.type = typeSong;
            return this;
        }

        public Song build() {
            return buildSong;
        }
    }
}
