/*
 * A MelodyPreparedListener made from a SettingThemeThread, passing on the thread's activity and
 * the song.
 */
package com.jalvomex.photomusic.activity;

import com.jalvomex.photomusic.model.SongItem;

final class ThemeSongPreparedListener extends MelodyPreparedListener {
    ThemeSongPreparedListener(SettingThemeThread thread, SongItem song) {
        super(thread.activity, song);
    }
}
