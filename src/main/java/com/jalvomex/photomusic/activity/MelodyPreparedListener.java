package com.jalvomex.photomusic.activity;

import android.media.MediaPlayer;

import com.jalvomex.photomusic.model.SongItem;

/**
 * Takes the song's length from its prepared player, which has no other use.
 */
class MelodyPreparedListener implements MediaPlayer.OnPreparedListener {
    final PreAct activity;
    final SongItem song;

    MelodyPreparedListener(PreAct activity, SongItem song) {
        super();
        this.activity = activity;
        this.song = song;
    }

    public final void onPrepared(MediaPlayer player) {
        this.song.duration = player.getDuration();
        player.release();
    }
}
