/*
 * A device song: its id, title, file path, display name and length in ms.
 */
package com.jalvomex.photomusic.model;

public class SongItem {
    public long id;
    public String title;
    public String path;
    /**
     * Length in ms.
     */
    public long duration;
    public String displayName;

    public long getDuration() {
        return duration;
    }
}
