package com.jalvomex.photomusic.activity;

import android.os.AsyncTask;

import com.jalvomex.photomusic.model.SongItem;

import java.util.ArrayList;

/**
 * Reads the device's songs off the UI thread, lists them and chooses the first.
 */
final class LoadSongsTask extends AsyncTask<Void, Void, ArrayList> {
    final SongActEdit activity;

    LoadSongsTask(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final ArrayList doInBackground(Void... params) {
        return SongActEdit.loadSongs(this.activity);
    }

    @Override
    protected final void onPostExecute(ArrayList songs) {
        SongActEdit edit = this.activity;
        edit.songs = songs;
        SongActEdit.setupAdapter(edit);
        if (!songs.isEmpty()) {
            edit.currentIndex = 0;
            edit.currentSong = (SongItem) songs.get(0);
            edit.songPath = edit.currentSong.path;
            SongActEdit.loadSelectedSong(edit);
        }
    }
}
