/*
 * Confirms a melody choice in PreAct's music dialog. A built-in melody becomes a SongItem pointing
 * at a fresh temp.mp3 copy. After either branch the activity's progress is zeroed, isSongReady is
 * set, the music is reloaded, and playbackRunner is reset and restarted. Any exception in these
 * steps is printed and skips the remaining steps, and a null selectedMusic skips them all.
 */
package com.jalvomex.photomusic.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.audio.melody.data.MusicItem;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.jalvomex.photomusic.model.SongItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Applies the music item held in activity.selectedMusic, then always dismisses the dialog.
 */
final class MelodyDialogClickListener implements View.OnClickListener {
    final PreAct activity;
    final android.support.v7.app.AlertDialog dialog;

    MelodyDialogClickListener(PreAct activity, android.support.v7.app.AlertDialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        PreAct preAct = this.activity;
        MusicItem music = this.activity.selectedMusic;
        if(music != null) {
            try {
                // The branch for CHOSEN re-adds app.selectedSong. Any other item copies its
                // raw resource into tempDir/temp.mp3.
                if(music != MusicItem.CHOSEN) {
                    FfmpegFileUtil.tempDir.mkdirs();
                    File tempFile = new File(FfmpegFileUtil.tempDir, "temp.mp3");
                    // Removing an older copy means createNewFile yields an empty file, so each
                    // choice overwrites the last melody at the same path.
                    if(tempFile.exists()) {
                        FfmpegFileUtil.deleteFile(tempFile);
                    }

                    tempFile.createNewFile();
                    InputStream inputStream = preAct.getResources().openRawResource(music.getResId());
                    FileOutputStream outputStream = new FileOutputStream(tempFile);
                    byte[] buffer = new byte[1024];

                    // Copies in 1024-byte chunks; read returns -1 at end of stream, which the
                    // length <= 0 test stops on.
                    while(true) {
                        int length = inputStream.read(buffer);
                        if(length <= 0) {
                            break;
                        }

                        outputStream.write(buffer, 0, length);
                    }
                    inputStream.close();
                    outputStream.close();

                    MediaPlayer player = new MediaPlayer();
                    player.setDataSource(tempFile.getAbsolutePath());
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // prepare runs synchronously on the file; if it cannot be read as audio it
                    // throws, and the song is neither added nor played.
                    player.prepare();
                    SongItem song = new SongItem();
                    song.path = tempFile.getAbsolutePath();
                    player.setOnPreparedListener(new MelodyPreparedListener(preAct, song));
                    // For musicId 3 the title would be the melody_str text, a space, then 3.
                    song.title = preAct.getString(R.string.melody_str) + " " + music.musicId;
                    preAct.app.addSong(song);
                } else {
                    SongItem selected = preAct.app.selectedSong;
                    preAct.app.addSong(selected);
                }

                // Progress is zeroed before reloadMusic and the runner restart so playback starts
                // from the beginning with the new song.
                preAct.progress = 0;
                preAct.app.isSongReady = true;
                preAct.reloadMusic();
                preAct.playbackRunner.reset();
                preAct.playbackRunner.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.dialog.dismiss();
    }
}
