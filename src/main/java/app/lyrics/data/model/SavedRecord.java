package app.lyrics.data.model;

/**
 * One stored setting of TBL_SETTING.
 */
public class SavedRecord {
    /**
     * Kept as text; this class does not parse it.
     */
    public String time;
}
