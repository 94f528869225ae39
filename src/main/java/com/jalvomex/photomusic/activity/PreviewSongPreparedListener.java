/*
 * A MelodyPreparedListener made from a SettingThemeThread, passing on the thread's activity and
 * the song.
 */
package com.jalvomex.photomusic.activity;

import com.jalvomex.photomusic.model.SongItem;

final class PreviewSongPreparedListener extends MelodyPreparedListener {
    PreviewSongPreparedListener(SettingThemeThread thread, SongItem song) {
        super(thread.activity, song);
    }
}
