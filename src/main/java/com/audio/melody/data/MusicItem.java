package com.audio.melody.data;

import com.Pro.MahaPro.videos.videomaker09.R;

/**
 * The bundled melodies. CHOSEN, musicId 1000, stands for the song already chosen
 * (app.selectedSong) and has no file of its own.
 */
public enum MusicItem {
    CHOSEN(1000, 0),
    Music1(1, R.raw.music1),
    Music2(2, R.raw.music2),
    Music3(3, R.raw.music3);

    public final int musicId;
    private final int resId;

    MusicItem(int musicId, int resId) {
        this.musicId = musicId;
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
