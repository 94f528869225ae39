package com.jalvomex.photomusic.util;

/**
 * Told when a song of the list is chosen.
 */
public interface SongSelectListener {
    void selectSong(int index, boolean checkSong);
}
