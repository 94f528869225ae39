package com.jalvomex.photomusic.activity;

import com.jalvomex.photomusic.model.SongItem;

final class MusicPreparedListener extends MelodyPreparedListener {
    MusicPreparedListener(PreAct activity, SongItem song) {
        super(activity, song);
    }
}
