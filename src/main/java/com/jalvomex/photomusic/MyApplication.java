package com.jalvomex.photomusic;

import android.app.Application;
import android.app.Dialog;

import com.jalvomex.photomusic.model.ImageInfo;
import com.jalvomex.photomusic.model.SongItem;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.util.ArrayList;

/**
 * Holds what the screens share: the picked photos, the frames made from them, the song and the
 * slideshow timing.
 */
public class MyApplication extends Application {
    /**
     * Length of one slideshow tick: a fixed 25 frames per second.
     */
    public static final float TICK_SECONDS = 0.04f;
    private static MyApplication instance;
    public static boolean editRequested = false;
    /**
     * Ticks a photo is held before its 21 transition frames.
     */
    public static int subSteps;
    public static float secondsPerTick = TICK_SECONDS;
    public static int frameWidth = 640;
    public static int frameHeight = 360;
    /**
     * Number of the screen in front.
     */
    public static int screenState;

    public ArrayList<ImageInfo> imageInfos = new ArrayList<>();
    /**
     * Frame files of the slideshow in slot order, 22 slots per photo.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public SongItem selectedSong;
    public SongItem previewSong;
    public boolean isSongReady = false;
    public boolean isFirstTimeTheme = true;
    public boolean isFromSdcardAudio = false;
    public boolean isResultPending = false;
    public Dialog musicPickerDialog;
    public int maxFrames = Integer.MAX_VALUE;
    public int frameResId = -1;
    public float defaultSecondsPerImage = 2;
    public String selectedTheme = SerCreatorIma.THEMES[0];

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FfmpegFileUtil.setup(this);
        setSecondsPerImage(defaultSecondsPerImage);
    }

    /**
     * A photo's span of subSteps + 21 ticks lasts the given seconds.
     */
    public void setSecondsPerImage(float seconds) {
        secondsPerTick = TICK_SECONDS;
        subSteps = Math.round(seconds / TICK_SECONDS) - SerCreatorIma.TRANSITION_FRAMES;
    }

    public String getSelectedTheme() {
        return selectedTheme;
    }

    public void setSelectedSong(SongItem song) {
        this.selectedSong = song;
    }

    /**
     * The added song becomes the one that plays, and the one a new preview starts with.
     */
    public void addSong(SongItem song) {
        this.previewSong = song;
        setSelectedSong(song);
    }
}
