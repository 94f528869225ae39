package com.jalvomex.photomusic.activity;

final class SeekPreparedListener extends ClipPreparedListener {
    SeekPreparedListener(SongActEdit editActivity, SongActEdit activity) {
        super(editActivity, activity);
    }
}
