/*
 * Prepares the song for PreAct on a background thread. On the first theme setup it copies the
 * built-in Music1 resource into tempDir/temp.mp3 and adds it as a titled song; later runs add
 * app.previewSong instead. Errors in either path are swallowed, and ThemeReadyRunnable is posted
 * to the UI thread in every case.
 */
package com.jalvomex.photomusic.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.audio.melody.data.MusicItem;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.jalvomex.photomusic.model.SongItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class SettingThemeThread extends Thread {
    final PreAct activity;

    SettingThemeThread(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        if(this.activity.app.isFirstTimeTheme) {
            // The flag is cleared before the copy is tried, so the Music1 setup is attempted only
            // once even if it throws.
            this.activity.app.isFirstTimeTheme = false;
            try {
                FfmpegFileUtil.tempDir.mkdirs();
                File tempFile = new File(FfmpegFileUtil.tempDir, "temp.mp3");
                // A leftover temp.mp3 is deleted so createNewFile starts from an empty file.
                if(tempFile.exists()) {
                    FfmpegFileUtil.deleteFile(tempFile);
                }

                tempFile.createNewFile();
                InputStream inputStream = this.activity.getResources().openRawResource(MusicItem.Music1.getResId());
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                byte[] buffer = new byte[1024];
                // 1024-byte copy loop; a read of -1 at end of stream stops it.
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
                // A file that cannot be prepared as audio throws here, and no song is added.
                player.prepare();
                SongItem temp = new SongItem();
                temp.path = tempFile.getAbsolutePath();
                player.setOnPreparedListener(new ThemeSongPreparedListener(this, temp));
                temp.title = activity.getString(R.string.melody_str) + " " + MusicItem.Music1.musicId;
                activity.app.addSong(temp);
            } catch (Exception e) {
            }
        } else {
            try {
                // If previewSong is null, reading its path throws and is swallowed, so nothing is
                // added but the ready runnable still posts.
                SongItem temp = this.activity.app.previewSong;
                MediaPlayer player = new MediaPlayer();
                player.setDataSource(temp.path);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.prepare();
                player.setOnPreparedListener(new PreviewSongPreparedListener(this, temp));
                this.activity.app.addSong(temp);
            } catch (Exception e) {
            }
        }

        activity.runOnUiThread(new ThemeReadyRunnable(this));
    }
}
