/*
 * A ClipPreparedListener for SongActEdit that adds nothing to it.
 */
package com.jalvomex.photomusic.activity;

final class SeekPreparedListener extends ClipPreparedListener {
    SeekPreparedListener(SongActEdit activity) {
        super(activity);
    }
}
