package app.lyrics.data.listener;

import app.lyrics.data.model.DialogItem;

/**
 * Told which of the phone's songs the user picked.
 */
public interface SongSelectionListener {
    /**
     * song is the chosen media-store entry; only its title, artist and path can be read back.
     */
    void onSongSelected(DialogItem song);
}
