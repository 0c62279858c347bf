package app.lyrics.data.model;

/**
 * One song file on the phone, read from the media store.
 */
public class DialogItem {
    /**
     * Nothing is checked or defaulted, so a field that was never set reads as null.
     */
    private String title, path, artist, album, year;
    private int duration;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }
}
