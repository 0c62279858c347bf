package app.lyrics.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song with its lyrics, as the web service sends it and as TBL_SONG stores it.
 */
public class Song implements Parcelable {
    public int songId, albumId;
    public String songName, albumName, lyrics, actors, artist, music, songType, releaseDate,
            modifiedDate, updateSongDate;

    public Song() {
    }

    /**
     * Reads two ints, then ten strings, in the same order writeToParcel writes them. Both sides
     * must change together, or every later field is read into the wrong member.
     */
    protected Song(Parcel in) {
        songId = in.readInt();
        albumId = in.readInt();
        songName = in.readString();
        albumName = in.readString();
        lyrics = in.readString();
        actors = in.readString();
        artist = in.readString();
        music = in.readString();
        songType = in.readString();
        releaseDate = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
    }

    public static final Creator<Song> CREATOR = new Creator<Song>() {
        @Override
        public Song createFromParcel(Parcel in) {
            return new Song(in);
        }

        @Override
        public Song[] newArray(int size) {
            return new Song[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeInt(albumId);
        dest.writeString(songName);
        dest.writeString(albumName);
        dest.writeString(lyrics);
        dest.writeString(actors);
        dest.writeString(artist);
        dest.writeString(music);
        dest.writeString(songType);
        dest.writeString(releaseDate);
        dest.writeString(modifiedDate);
        dest.writeString(updateSongDate);
    }

    public int getSongId() {
        return songId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getSongName() {
        return songName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getLyrics() {
        return lyrics;
    }

    public String getActors() {
        return actors;
    }

    public String getArtist() {
        return artist;
    }

    public String getMusic() {
        return music;
    }

    public String getSongType() {
        return songType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getUpdateSongDate() {
        return updateSongDate;
    }
}
