package models;

/**
 * A song file found on the device: its file name and full path.
 */
public class SongItem {
    private final String name;
    private final String path;

    public SongItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
