package app.lyrics.data.model;

/**
 * One app of the "more apps" list, as the web service sends it and as TBL_MORE_APP stores it.
 */
public class AlbumItem {
    /**
     * The web service and TBL_MORE_APP fill these fields directly.
     */
    public int assignAppId;
    public String assignPackage, name, packageName, link, icon, priorityId, description, entryDate;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns packageName, not assignPackage.
     */
    public String getPackage_Name() {
        return packageName;
    }

    public String getLink() {
        return link;
    }
}
