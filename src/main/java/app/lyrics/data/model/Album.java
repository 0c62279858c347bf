package app.lyrics.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of the web service, as the screens pass it between each other and as the album tables
 * store it.
 */
public class Album implements Parcelable {
    public int albumId;
    public String albumName, language, actor, artist, releaseDate, rated, runtime, genre, director,
            writer, plot, country, awards, metascore, modifiedDate, updateSongDate;

    public Album() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them: one int, then sixteen
     * strings. A field added or moved on one side only shifts every later value.
     */
    protected Album(Parcel in) {
        albumId = in.readInt();
        albumName = in.readString();
        language = in.readString();
        actor = in.readString();
        artist = in.readString();
        releaseDate = in.readString();
        rated = in.readString();
        runtime = in.readString();
        genre = in.readString();
        director = in.readString();
        writer = in.readString();
        plot = in.readString();
        country = in.readString();
        awards = in.readString();
        metascore = in.readString();
        modifiedDate = in.readString();
        updateSongDate = in.readString();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor above; both sides decide where each
     * value sits in the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(albumId);
        dest.writeString(albumName);
        dest.writeString(language);
        dest.writeString(actor);
        dest.writeString(artist);
        dest.writeString(releaseDate);
        dest.writeString(rated);
        dest.writeString(runtime);
        dest.writeString(genre);
        dest.writeString(director);
        dest.writeString(writer);
        dest.writeString(plot);
        dest.writeString(country);
        dest.writeString(awards);
        dest.writeString(metascore);
        dest.writeString(modifiedDate);
        dest.writeString(updateSongDate);
    }

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getLanguage() {
        return language;
    }

    public String getActor() {
        return actor;
    }

    public String getArtist() {
        return artist;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getRated() {
        return rated;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getGenre() {
        return genre;
    }

    public String getDirector() {
        return director;
    }

    public String getWriter() {
        return writer;
    }

    public String getPlot() {
        return plot;
    }

    public String getCountry() {
        return country;
    }

    public String getAwards() {
        return awards;
    }

    public String getMetascore() {
        return metascore;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public String getUpdateSongDate() {
        return updateSongDate;
    }
}
