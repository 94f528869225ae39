/*
 * Lets the user pick a song from the device's music library, preview a chosen time range of it,
 * and cut that range to an mp3 with ffmpeg. Songs come from the media store into a RecyclerView,
 * and the next, previous and play buttons go through selectSong, which resets the RangeSeekBar to
 * the song's length and drives a separate preview MediaPlayer. The add-music button calls
 * trimSong, which turns the seek bar's selected milliseconds into whole seconds for an ffmpeg
 * command. A second set of state keeps a waveform, two markers and a main player in pixel
 * positions (startPos, endPos, offset, offsetGoal, maxPos), and updateDisplay recomputes them on
 * each redraw. The static helpers let the listener, runnable and task classes built with this
 * activity read and change its fields and private methods.
 */
package com.jalvomex.photomusic.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.audio.soundfile.SoundFile;
import com.google.android.gms.ads.AdView;
import com.videolib.libffmpeg.FfmpegExecutor;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.SongItem;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.AudioUtils;
import com.jalvomex.photomusic.util.SongMetadata;
import com.jalvomex.photomusic.util.SongSelectListener;
import com.jalvomex.photomusic.view.MarkerListener;
import com.jalvomex.photomusic.view.MarkerView;
import com.jalvomex.photomusic.view.RangeSeekBar;
import com.jalvomex.photomusic.view.WaveformListener;
import com.jalvomex.photomusic.view.WaveformView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class SongActEdit extends AppCompatActivity implements SearchView.OnQueryTextListener, View.OnClickListener, SongSelectListener, MarkerListener, WaveformListener {
    public static boolean isActive;
    public static boolean isFromSdCard;
    long songLoadTime;
    private int markerBottomOffset;
    private int markerLeftInset;
    private int markerRightInset;
    private int markerTopOffset;
    /**
     * Largest pixel position on the waveform; clampPos bounds every marker and offset to
     * 0..maxPos, and it is only set from the waveform when a sound file is present.
     */
    int maxPos;
    ArrayList songs;
    RecyclerView songList;
    /**
     * Pixel x of the waveform's left edge on screen; offsetGoal is where updateDisplay moves it
     * toward, a tenth of the gap per call.
     */
    int offset;
    int offsetGoal;
    private ImageButton playButton;
    int playEndMsec;
    int playStartMsec;
    /**
     * Milliseconds added to player.getCurrentPosition() to get the song time; it equals
     * playStartMsec when the player holds only a byte subset of the file, and 0 when it holds the
     * whole file.
     */
    int playStartOffset;
    MediaPlayer player;
    private String tempFilePath;
    private Uri tempFileUri;
    private ImageButton rewindButton;
    private SoundFile soundFile;
    MarkerView startMarker;
    int startPos;
    TextView startText;
    ProgressDialog progressDialog;
    private FfmpegExecutor ffmpeg;
    boolean processed;
    private SearchView searchView;
    boolean startVisible;
    private TextView addMusicButton;
    ImageView playPreviewButton;
    TextView songNameText;
    private ImageView nextButton;
    private ImageView previousButton;
    private AdsUtils adsUtils;
    private AdView adView;
    private boolean touchDragging;
    private int touchInitialEndPos;
    private int touchInitialOffset;
    private int touchInitialStartPos;
    private float touchStart;
    private long waveformTouchStartMsec;
    WaveformView waveformView;
    private int waveformWidth;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    SongItem currentSong;
    private Toolbar toolbar;
    RangeSeekBar rangeSeekBar;
    int currentIndex;
    /**
     * Length of the last trim in whole seconds, as passed to ffmpeg's -t option.
     */
    int trimDuration;
    SongListAdapter adapter;
    /**
     * When true and both byte offsets are valid, onPlay gives the player only the bytes of the
     * play window instead of seeking in the whole file.
     */
    private boolean canSeekAccurately;
    private float density;
    MarkerView endMarker;
    int endPos;
    TextView endText;
    boolean endVisible;
    private ImageButton fastForwardButton;
    File audioFile;
    /**
     * Scroll speed left by a fling; updateDisplay moves offset by a thirtieth of it per call and
     * brings it 80 closer to zero each time.
     */
    private int flingVelocity;
    Handler handler;
    boolean isPlaying;
    /**
     * Set while a marker is moved by key events; while set, onWaveformDraw does not redraw just to
     * ease offset toward offsetGoal.
     */
    private boolean keyDown;
    int lastEndPos;
    int lastStartPos;
    boolean songLoaded;
    String outputPath = null;
    private boolean stopped = false;
    boolean releaseOnBack = false;
    private View.OnClickListener fastForwardListener = new FastForwardClickListener(this);
    String songPath = "record";
    private View.OnClickListener rangeForwardListener = new RangeForwardClickListener(this);
    private View.OnClickListener rangeBackListener = new RangeBackClickListener(this);
    private View.OnClickListener playListener = new PlayClickListener(this);
    private View.OnClickListener rewindListener = new RewindClickListener(this);
    MediaPlayer previewPlayer = null;
    private TextWatcher timeTextWatcher = new TimeTextWatcher(this);
    Runnable uiUpdateRunnable = new UiUpdateRunnable(this);
    private View.OnClickListener previousSongListener = new PreviousSongClickListener(this);
    private View.OnClickListener nextSongListener = new NextSongClickListener(this);
    String songTitle = "";
    /**
     * When true, trimSong re-encodes even mp3 input instead of copying its audio stream.
     */
    boolean forceReencode = false;
    boolean isPreviewPlaying = false;
    /**
     * Set by onPause when it stops a playing preview; the play button then goes through selectSong
     * with checkSong true, which rebuilds the preview player.
     */
    private boolean pausedInBackground = false;

    // Reads all music entries with a file path from the media store
    static ArrayList loadSongs(SongActEdit edit) {
        ArrayList list = new ArrayList<>();
        Cursor cursor = edit.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "_data", "_display_name", "duration"}, "is_music != 0", null, "title ASC");
        // The query can return null, in which case the caller gets an empty list.
        if (cursor == null) {
            return list;
        }
        int idColumn = cursor.getColumnIndex("_id");
        int titleColumn = cursor.getColumnIndex("title");
        int displayNameColumn = cursor.getColumnIndex("_display_name");
        int dataColumn = cursor.getColumnIndex("_data");
        int durationColumn = cursor.getColumnIndex("duration");
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            // Rows with no file path are skipped, so every SongItem returned has a path that
            // trimSong and the preview player can open.
            if (!TextUtils.isEmpty(path)) {
                SongItem item = new SongItem();
                item.id = cursor.getLong(idColumn);
                item.title = cursor.getString(titleColumn);
                item.path = path;
                item.duration = cursor.getLong(durationColumn);
                item.displayName = cursor.getString(displayNameColumn);
                list.add(item);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Binds the current songs list to the RecyclerView as a vertical list; songs must already be
     * filled, because the adapter is built from that list reference.
     */
    static void setupAdapter(SongActEdit edit) {
        edit.adapter = new SongListAdapter(edit, edit, edit.songs, edit);
        edit.songList.setLayoutManager(new LinearLayoutManager(edit.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        edit.songList.setItemAnimator(new DefaultItemAnimator());
        edit.songList.setAdapter(edit.adapter);
    }

    /**
     * Loads songPath for display: the title comes from SongMetadata and the range bar's bounds
     * from the file's duration, which is read twice through AudioUtils.
     */
    static void loadSelectedSong(SongActEdit edit) {
        edit.audioFile = new File(edit.songPath);
        SongMetadata metadata = new SongMetadata(edit, edit.songPath);
        // The range bar is in milliseconds and starts with the whole song selected.
        edit.rangeSeekBar.setRangeValues(0, AudioUtils.getDuration(edit.songPath));
        edit.rangeSeekBar.setSelectedMinValue(0);
        edit.rangeSeekBar.setSelectedMaxValue(AudioUtils.getDuration(edit.songPath));
        edit.songLoadTime = System.currentTimeMillis();
        edit.songLoaded = true;
        edit.songNameText.setText(metadata.title);
    }

    /**
     * Only marks the start marker as shown; updateDisplay posts ShowStartMarkerRunnable while the
     * flag is false, so setting it stops further posts.
     */
    static boolean setStartMarkerVisible(SongActEdit edit) {
        edit.startVisible = true;
        return true;
    }

    /**
     * Same as setStartMarkerVisible, for the end marker and ShowEndMarkerRunnable.
     */
    static boolean setEndMarkerVisible(SongActEdit edit) {
        edit.endVisible = true;
        return true;
    }

    /**
     * Drops the preview player reference without releasing it and returns null, so a caller can
     * assign or return the result in one expression.
     */
    static MediaPlayer clearPreviewPlayer(SongActEdit edit) {
        edit.previewPlayer = null;
        return null;
    }

    /**
     * Gives helper classes a way to start the private trimSong with an output base name.
     */
    static void requestTrim(SongActEdit edit, String fileName) {
        edit.trimSong(fileName);
    }

    // Adds the file to the media store, or updates its entry if it is already there
    static boolean addToMediaStore(Context context, String path, String title) {
        boolean added;
        // A missing file returns false and leaves the media store untouched.
        if (!new File(path).exists()) {
            added = false;
        } else {
            ContentValues values = new ContentValues();
            values.put("mime_type", "audio/*");
            values.put("title", title);
            values.put("artist", "Artist");
            values.put("album", "Album");
            values.put("is_music", true);
            values.put("_data", path);
            values.put("duration", FfmpegFileUtil.getDuration(path));
            ContentResolver contentResolver = context.getContentResolver();
            // The lookup by the _data path decides between updating the existing row and inserting
            // a new one, so one path does not get two rows.
            Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?",
                    new String[]{path}, null);
            if (cursor != null && cursor.getCount() > 0) {
                contentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data = ?",
                        new String[]{path});
                cursor.close();
                added = true;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                // The URI returned by insert becomes the data of a media-scanner broadcast for the
                // new row.
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)));
                added = true;
            }
        }
        return added;
    }

    /**
     * False when the parent folder or the source file is missing; otherwise the result of
     * renameTo.
     */
    static boolean renameFile(File from, File to) {
        return from.getParentFile().exists() && from.exists() && from.renameTo(to);
    }

    /**
     * Gives helper classes formatTime, which takes a waveform pixel position, not milliseconds.
     */
    static String formatPosition(SongActEdit edit, int pixels) {
        return edit.formatTime(pixels);
    }

    static boolean markProcessed(SongActEdit edit) {
        edit.processed = true;
        return true;
    }

    /**
     * Call after any zoom change so each button is enabled only while the waveform can zoom
     * further that way.
     */
    static void updateZoomButtons(SongActEdit edit) {
        edit.zoomInButton.setEnabled(edit.waveformView.canZoomIn());
        edit.zoomOutButton.setEnabled(edit.waveformView.canZoomOut());
    }

    /**
     * Guards the buttons in onClick, since songs stays null until the list has been loaded and may
     * be empty.
     */
    private boolean hasSongs() {
        return this.songs != null && this.songs.size() > 0;
    }

    /**
     * Writes to fileName plus "1" with .mp3 in FfmpegFileUtil.outputDir and deletes any earlier
     * file there first. The seek bar holds milliseconds, and integer division cuts to whole
     * seconds: a selection from 12,500 to 47,900 gives -ss 12 and -t (35,400 / 1000) = 35, while
     * any selection under one second gives 0 and only shows the "failed" toast.
     */
    private void trimSong(String fileName) {
        String baseName = fileName + "1";
        FfmpegFileUtil.outputDir.mkdirs();
        File out = new File(FfmpegFileUtil.outputDir, baseName + ".mp3");
        if (out.exists()) {
            FfmpegFileUtil.deleteFile(out);
        }
        this.outputPath = out.getAbsolutePath();
        int startCut = this.rangeSeekBar.getSelectedMinValue();
        int endCut = this.rangeSeekBar.getSelectedMaxValue();
        int startTime = startCut / 1000;
        this.trimDuration = (endCut - startCut) / 1000;

        // The source is the song at currentIndex in songs, not songPath, so currentIndex must be a
        // valid index; onClick checks hasSongs before calling.
        String selectedPath = ((SongItem) this.songs.get(this.currentIndex)).path;
        if (this.trimDuration > 0) {
            String[] cmd;
            // Paths containing ".mp3" keep only the audio stream and copy it without re-encoding;
            // other formats, or any input with forceReencode set, are re-encoded to match the .mp3
            // output name.
            if (selectedPath.toLowerCase().contains(".mp3") && !this.forceReencode) {
                cmd = new String[]{"-i", selectedPath, "-ss", "" + startTime, "-t", String.valueOf(this.trimDuration), "-map", "0:a", "-c", "copy", this.outputPath};
            } else {
                cmd = new String[]{"-i", selectedPath, "-ss", "" + startTime, "-t", String.valueOf(this.trimDuration), this.outputPath};
            }
            // The dialog cannot be cancelled, so the user waits for the ffmpeg callback, unless
            // ffmpeg cannot be started.
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setTitle(" ");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            try {
                // The dialog stays up until SongFfmpegCallback handles the result of the command.
                this.ffmpeg.execute(cmd, new SongFfmpegCallback(this));
            } catch (Exception e) {
                this.progressDialog.dismiss();
            }
        } else {
            Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.seach_view, menu);
        this.searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        this.searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the adapter exists the typed text is ignored; after, the adapter filters its list
        // by it.
        if (this.adapter != null) {
            SongListAdapter.filterSongs(this.adapter, newText);
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.tempFilePath = null;
        this.tempFileUri = null;
        this.player = null;
        this.isPlaying = false;
        this.soundFile = null;
        this.keyDown = false;
        this.handler = new Handler();
        setContentView(R.layout.act_mus_add);
        this.adView = (AdView) findViewById(R.id.adView);
        this.adsUtils = new AdsUtils(this);
        this.adsUtils.loadBanner(this.adView);
        this.songList = (RecyclerView) findViewById(R.id.rvMusicList);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.density = metrics.density;
        // Dp to pixels: on a density of 2.0 the insets are 92 and 96 pixels and the marker offsets
        // 20 pixels each.
        this.markerLeftInset = (int) (46.0f * this.density);
        this.markerRightInset = (int) (48.0f * this.density);
        this.markerTopOffset = (int) (10.0f * this.density);
        this.markerBottomOffset = (int) (10.0f * this.density);
        this.startText = (TextView) findViewById(R.id.starttext);
        this.startText.addTextChangedListener(this.timeTextWatcher);
        this.endText = (TextView) findViewById(R.id.endtext);
        this.endText.addTextChangedListener(this.timeTextWatcher);
        this.playButton = (ImageButton) findViewById(R.id.play);
        this.playButton.setOnClickListener(this.playListener);
        this.addMusicButton = (TextView) findViewById(R.id.tv_add_music);
        this.addMusicButton.setOnClickListener(this);
        this.rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekbar);
        this.ffmpeg = FfmpegExecutor.getInstance(getApplicationContext());
        this.playPreviewButton = (ImageView) findViewById(R.id.iv_play);
        this.playPreviewButton.setOnClickListener(this);
        this.songNameText = (TextView) findViewById(R.id.tv_name_song);
        this.nextButton = (ImageView) findViewById(R.id.iv_next);
        this.nextButton.setOnClickListener(this);
        this.previousButton = (ImageView) findViewById(R.id.iv_previous);
        this.previousButton.setOnClickListener(this);
        this.rewindButton = (ImageButton) findViewById(R.id.rew);
        this.rewindButton.setOnClickListener(this.rewindListener);
        this.fastForwardButton = (ImageButton) findViewById(R.id.ffwd);
        this.fastForwardButton.setOnClickListener(this.fastForwardListener);
        // Safe to run here because isPlaying was set to false above and playButton was just found.
        updatePlayButton();
        this.waveformView = (WaveformView) findViewById(R.id.waveform);
        this.waveformView.setListener(this);
        this.maxPos = 0;
        this.lastStartPos = -1;
        this.lastEndPos = -1;
        // Runs only when a sound file is already set: it gives the waveform its data, scale and
        // text size, then takes maxPos from it.
        if (this.soundFile != null) {
            this.waveformView.setSoundFile(this.soundFile);
            this.waveformView.cachedLevels = null;
            this.waveformView.density = this.density;
            this.waveformView.textPaint.setTextSize((int) (this.density * 12.0f));
            this.waveformView.invalidate();
            this.maxPos = this.waveformView.getMaxPos();
        }
        this.startMarker = (MarkerView) findViewById(R.id.startmarker);
        this.startMarker.setListener(this);
        this.startMarker.setAlpha(255);
        this.startMarker.setFocusable(true);
        this.startMarker.setFocusableInTouchMode(true);
        this.startVisible = true;
        this.endMarker = (MarkerView) findViewById(R.id.endmarker);
        this.endMarker.setListener(this);
        this.endMarker.setAlpha(255);
        this.endMarker.setFocusable(true);
        this.endMarker.setFocusableInTouchMode(true);
        this.endVisible = true;
        updateDisplay();
        setSupportActionBar(this.toolbar);
        // Loads the song list; the search filter and the song buttons wait on songs and the
        // adapter it fills.
        new LoadSongsTask(this).execute();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.toolbar.findViewById(R.id.toolbar_title);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Starts the first UI update task 100 ms after creation.
        this.handler.postDelayed(this.uiUpdateRunnable, 100);
        // Records this screen in the shared MyApplication.screenState; onResume sets the same
        // value again.
        MyApplication.screenState = 6;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.player != null && this.player.isPlaying()) {
            this.player.stop();
        }
        if (this.player != null) {
            this.player.release();
        }
        this.player = null;
        if (this.previewPlayer != null) {
            this.previewPlayer.release();
            this.previewPlayer = null;
        }
        if (this.tempFilePath != null) {
            try {
                if (!new File(this.tempFilePath).delete()) {
                    handleFatalError(new Exception(), R.string.delete_tmp_error);
                }
                getContentResolver().delete(this.tempFileUri, null, null);
            } catch (Exception e) {
                handleFatalError(e, R.string.delete_tmp_error);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The space key starts or pauses playback from the start marker.
        if (keyCode != KeyEvent.KEYCODE_SPACE) {
            return super.onKeyDown(keyCode, event);
        }
        // onPlay toggles, so a second space press pauses instead of restarting.
        onPlay(this.startPos);
        return true;
    }

    @Override
    public final void onWaveformDraw() {
        this.waveformWidth = this.waveformView.getMeasuredWidth();
        if (this.offsetGoal != this.offset && !this.keyDown) {
            updateDisplay();
        } else if (this.isPlaying) {
            updateDisplay();
        } else if (this.flingVelocity != 0) {
            updateDisplay();
        }
    }

    @Override
    public final void onWaveformTouchStart(float x) {
        this.touchDragging = true;
        this.touchStart = x;
        this.touchInitialOffset = this.offset;
        this.flingVelocity = 0;
        this.waveformTouchStartMsec = System.currentTimeMillis();
    }

    @Override
    public final void onWaveformTouchMove(float x) {
        // Moving the finger left scrolls right: touchStart 300, x 250 and an initial offset of
        // 1000 give 1050, clamped to 0..maxPos.
        this.offset = clampPos((int) (this.touchInitialOffset + (this.touchStart - x)));
        updateDisplay();
    }

    @Override
    public final void onWaveformTouchEnd() {
        // Fixes offsetGoal at the current offset so updateDisplay does not ease the view back
        // after the drag.
        this.touchDragging = false;
        this.offsetGoal = this.offset;
        // A touch shorter than 300 ms counts as a tap at pixel touchStart plus offset on the whole
        // waveform.
        if (System.currentTimeMillis() - this.waveformTouchStartMsec < 300) {
            if (this.isPlaying) {
                int seekMsec = this.waveformView.pixelsToMillisecs((int) (this.touchStart + this.offset));
                if (seekMsec >= this.playStartMsec && seekMsec < this.playEndMsec) {
                    // The player's clock is relative to its data source, so playStartOffset is
                    // taken off the song time before seeking.
                    this.player.seekTo(seekMsec - this.playStartOffset);
                } else {
                    pausePlayback();
                }
            } else {
                onPlay((int) (this.touchStart + this.offset));
            }
        }
    }

    @Override
    public final void onWaveformFling(float velocity) {
        this.touchDragging = false;
        this.offsetGoal = this.offset;
        // The sign is flipped so a leftward fling, like a leftward drag, increases offset.
        this.flingVelocity = (int) (-velocity);
        updateDisplay();
    }

    @Override
    public final void onMarkerTouchStart(float startX) {
        this.touchDragging = true;
        this.touchStart = startX;
        this.touchInitialStartPos = this.startPos;
        this.touchInitialEndPos = this.endPos;
    }

    @Override
    public final void onMarkerTouchMove(MarkerView marker, float x) {
        float delta = x - this.touchStart;
        if (marker == this.startMarker) {
            this.startPos = clampPos((int) (this.touchInitialStartPos + delta));
            this.endPos = clampPos((int) (delta + this.touchInitialEndPos));
        } else {
            this.endPos = clampPos((int) (delta + this.touchInitialEndPos));
            if (this.endPos < this.startPos) {
                this.endPos = this.startPos;
            }
        }
        updateDisplay();
    }

    @Override
    public final void onMarkerTouchEnd(MarkerView marker) {
        // After a marker drag the view scrolls so that marker sits at the centre of the waveform.
        this.touchDragging = false;
        if (marker == this.startMarker) {
            setOffsetGoalStart();
        } else {
            setOffsetGoalEnd();
        }
    }

    @Override
    public final void onMarkerLeft(MarkerView marker, int velocity) {
        this.keyDown = true;
        if (marker == this.startMarker) {
            int saveStart = this.startPos;
            this.startPos = clampPos(this.startPos - velocity);
            this.endPos = clampPos(this.endPos - (saveStart - this.startPos));
            setOffsetGoalStart();
        }
        if (marker == this.endMarker) {
            // With both markers at the same spot, moving the end marker left pushes the start left
            // too and both stay equal.
            if (this.endPos == this.startPos) {
                this.startPos = clampPos(this.startPos - velocity);
                this.endPos = this.startPos;
            } else {
                this.endPos = clampPos(this.endPos - velocity);
            }
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public final void onMarkerRight(MarkerView marker, int velocity) {
        this.keyDown = true;
        if (marker == this.startMarker) {
            int saveStart = this.startPos;
            this.startPos += velocity;
            if (this.startPos > this.maxPos) {
                this.startPos = this.maxPos;
            }
            this.endPos = (this.startPos - saveStart) + this.endPos;
            if (this.endPos > this.maxPos) {
                this.endPos = this.maxPos;
            }
            setOffsetGoalStart();
        }
        if (marker == this.endMarker) {
            this.endPos += velocity;
            if (this.endPos > this.maxPos) {
                this.endPos = this.maxPos;
            }
            setOffsetGoalEnd();
        }
        updateDisplay();
    }

    @Override
    public final void onMarkerEnter() {
        this.keyDown = false;
        updateDisplay();
    }

    @Override
    public final void onMarkerFocus(MarkerView marker) {
        this.keyDown = false;
        if (marker == this.startMarker) {
            setScrollTarget(this.startPos - (this.waveformWidth / 2));
        } else {
            setScrollTarget(this.endPos - (this.waveformWidth / 2));
        }
        this.handler.postDelayed(new ScrollRunnable(this), 100);
    }

    /**
     * Brings playback cursor, scroll offset and marker positions up to date; it is synchronized
     * with pausePlayback and onPlay because handler tasks and touch callbacks both reach it.
     */
    final synchronized void updateDisplay() {
        if (this.isPlaying) {
            // Song time is the player position plus playStartOffset; the view keeps that point
            // centred, and playback pauses once it reaches playEndMsec.
            int now = this.player.getCurrentPosition() + this.playStartOffset;
            int frames = this.waveformView.millisecsToPixels(now);
            this.waveformView.setPlayback(frames);
            setScrollTarget(frames - (this.waveformWidth / 2));
            if (now >= this.playEndMsec) {
                pausePlayback();
            }
        }
        if (!this.touchDragging) {
            if (this.flingVelocity != 0) {
                // Fling decay: a velocity of 400 moves offset by 13, 10, 8, 5 and 2 pixels as the
                // velocity drops to 320, 240, 160, 80 and then 0, since 80 is not above 80.
                int offsetDelta = this.flingVelocity / 30;
                if (this.flingVelocity > 80) {
                    this.flingVelocity -= 80;
                } else if (this.flingVelocity < -80) {
                    this.flingVelocity += 80;
                } else {
                    this.flingVelocity = 0;
                }
                this.offset = offsetDelta + this.offset;
                // A fling stops once the waveform centre would pass maxPos or the offset would go
                // below zero.
                if (this.offset + (this.waveformWidth / 2) > this.maxPos) {
                    this.offset = this.maxPos - (this.waveformWidth / 2);
                    this.flingVelocity = 0;
                }
                if (this.offset < 0) {
                    this.offset = 0;
                    this.flingVelocity = 0;
                }
                this.offsetGoal = this.offset;
            } else {
                int offsetDelta = this.offsetGoal - this.offset;
                // Without a fling, offset moves a tenth of the gap to offsetGoal, at least one
                // pixel: a gap of 200 moves 20, while a gap of 10 or less moves only 1.
                this.offset = (offsetDelta > 10 ? offsetDelta / 10 : offsetDelta > 0 ? 1 : offsetDelta < -10 ? offsetDelta / 10 : offsetDelta < 0 ? -1 : 0) + this.offset;
            }
        }
        this.waveformView.setParameters(this.startPos, this.endPos, this.offset);
        this.waveformView.invalidate();
        // Content descriptions give accessibility services each marker's time as formatted by
        // formatTime.
        this.startMarker.setContentDescription(getResources().getText(R.string.start_marker) + " " + formatTime(this.startPos));
        this.endMarker.setContentDescription(getResources().getText(R.string.end_marker) + " " + formatTime(this.endPos));
        // The start marker's x is its position on screen less the left inset; once the whole
        // marker lies left of the view it is hidden and pinned at x 0, and it is shown again
        // through a posted task once it comes back.
        int startOffset = (this.startPos - this.offset) - this.markerLeftInset;
        if (this.startMarker.getWidth() + startOffset < 0) {
            if (this.startVisible) {
                this.startMarker.setAlpha(0);
                this.startVisible = false;
            }
            startOffset = 0;
        } else if (!this.startVisible) {
            this.handler.postDelayed(new ShowStartMarkerRunnable(this), 0);
        }
        int endOffset = 0;
        // The end marker is placed so its right edge, plus the right inset, lines up with endPos;
        // it is hidden only when it lies entirely off the left edge.
        int endX = ((this.endPos - this.offset) - this.endMarker.getWidth()) + this.markerRightInset;
        if (this.endMarker.getWidth() + endX < 0) {
            if (this.endVisible) {
                this.endMarker.setAlpha(0);
                this.endVisible = false;
            }
        } else {
            if (!this.endVisible) {
                this.handler.postDelayed(new ShowEndMarkerRunnable(this), 0);
            }
            endOffset = endX;
        }
        // Both sizes wrap the content; only the x and y positions change.
        this.startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startOffset, this.markerTopOffset));
        // The end marker sits at the bottom: waveform height minus marker height minus the bottom
        // offset.
        this.endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endOffset, (this.waveformView.getMeasuredHeight() - this.endMarker.getHeight()) - this.markerBottomOffset));
    }

//     Thiết lập lại ảnh play/pause
    private void updatePlayButton() {
        // The content description changes together with the icon, so accessibility services read
        // stop while playing and play otherwise.
        if (this.isPlaying) {
            this.playButton.setImageResource(R.drawable.pause);
            this.playButton.setContentDescription(getResources().getText(R.string.st_stop));
            return;
        }
        this.playButton.setImageResource(R.drawable.play);
        this.playButton.setContentDescription(getResources().getText(R.string.st_play));
    }

    /**
     * Bounds a pixel position to 0..maxPos; while maxPos is 0 every position becomes 0.
     */
    private int clampPos(int pos) {
        if (pos < 0) {
            return 0;
        }
        if (pos > this.maxPos) {
            return this.maxPos;
        }
        return pos;
    }

    private void setOffsetGoalStart() {
        // Aims the scroll so the start marker lands at the middle of the waveform's width.
        setOffsetGoalAndUpdate(this.startPos - (this.waveformWidth / 2));
    }

    private void setOffsetGoalEnd() {
        setOffsetGoalAndUpdate(this.endPos - (this.waveformWidth / 2));
    }

    private void setOffsetGoalAndUpdate(int pos) {
        // updateDisplay follows at once so the first step toward the new goal is drawn without
        // waiting for the next draw.
        setScrollTarget(pos);
        updateDisplay();
    }

    /**
     * Ignored while a finger is dragging, so the drag alone moves the view. The goal is clamped so
     * the centre does not pass maxPos: with maxPos 2000 and a width of 600, a target of 1900
     * becomes 1700, and any negative result becomes 0.
     */
    private void setScrollTarget(int pos) {
        if (!this.touchDragging) {
            this.offsetGoal = pos;
            if (this.offsetGoal + (this.waveformWidth / 2) > this.maxPos) {
                this.offsetGoal = this.maxPos - (this.waveformWidth / 2);
            }
            if (this.offsetGoal < 0) {
                this.offsetGoal = 0;
            }
        }
    }

    /**
     * Returns "" until the waveform is initialised; otherwise seconds with two rounded decimals:
     * 2.054 s gives "2.05", 2.5 s gives "2.50", and 3.996 s rounds to 100 hundredths, which
     * carries into "4.00".
     */
    private String formatTime(int pixels) {
        if (this.waveformView == null || !this.waveformView.initialized) {
            return "";
        }
        double time = this.waveformView.pixelsToSeconds(pixels);
        int seconds = (int) time;
        int hundredths = (int) ((time - seconds) * 100.0d + 0.5d);
        if (hundredths >= 100) {
            seconds++;
            hundredths -= 100;
            if (hundredths < 10) {
                hundredths *= 10;
            }
        }
        if (hundredths < 10) {
            return seconds + ".0" + hundredths;
        }
        return seconds + "." + hundredths;
    }

    final synchronized void pausePlayback() {
        if (this.player != null && this.player.isPlaying()) {
            this.player.pause();
        }
        // A playback position of -1 removes the play cursor from the waveform.
        this.waveformView.setPlayback(-1);
        this.isPlaying = false;
        updatePlayButton();
    }

    /**
     * Toggles playback. It needs a player and a start position other than -1, and it plays from
     * the given pixel to the start marker if it starts before the selection, to the end of the
     * track if it starts after it, or otherwise to the end marker.
     */
    final synchronized void onPlay(int startPosition) {
        if (this.isPlaying) {
            pausePlayback();
        } else if (this.player != null && startPosition != -1) {
            try {
                this.playStartMsec = this.waveformView.pixelsToMillisecs(startPosition);
                if (startPosition < this.startPos) {
                    this.playEndMsec = this.waveformView.pixelsToMillisecs(this.startPos);
                } else if (startPosition > this.endPos) {
                    this.playEndMsec = this.waveformView.pixelsToMillisecs(this.maxPos);
                } else {
                    this.playEndMsec = this.waveformView.pixelsToMillisecs(this.endPos);
                }
                this.playStartOffset = 0;
                // Milliseconds are turned into frames and then into byte offsets in the file, so
                // that only the play window's bytes can be handed to the player.
                int startFrame = this.waveformView.secondsToFrames(this.playStartMsec * 0.001d);
                int endFrame = this.waveformView.secondsToFrames(this.playEndMsec * 0.001d);
                int startByte = this.soundFile.getFrameByteOffset(startFrame);
                int endByte = this.soundFile.getFrameByteOffset(endFrame);
                if (this.canSeekAccurately && startByte >= 0 && endByte >= 0) {
                    try {
                        this.player.reset();
                        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.player.setDataSource(new FileInputStream(this.audioFile.getAbsolutePath()).getFD(), startByte, endByte - startByte);
                        this.player.prepare();
                        this.playStartOffset = this.playStartMsec;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        this.player.reset();
                        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.player.setDataSource(this.audioFile.getAbsolutePath());
                        this.player.prepare();
                        this.playStartOffset = 0;
                    }
                }
                this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
                this.isPlaying = true;
                // With the whole file loaded the player must seek to the start time; a subset
                // already begins there.
                if (this.playStartOffset == 0) {
                    this.player.seekTo(this.playStartMsec);
                }
                this.player.start();
                updateDisplay();
                updatePlayButton();
            } catch (Exception e2) {
                // Any failure while preparing or starting playback ends in the play-error dialog.
                handleFatalError(e2, R.string.play_error);
            }
        }
    }

    /**
     * Logs the message and the full stack trace, sets RESULT_CANCELED, then shows a dialog that
     * cannot be dismissed except through its OK button, handled by AlertOkListener.
     */
    private void handleFatalError(Exception e, int messageResourceId) {
        CharSequence message = getResources().getText(messageResourceId);
        Log.e("", "Error: " + message);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        e.printStackTrace(new PrintWriter(os, true));
        Log.e("", os.toString());
        CharSequence openDialogTitle = getResources().getText(R.string.alert_title_failure);
        setResult(RESULT_CANCELED, new Intent());
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog).setTitle(openDialogTitle).setMessage(message).setPositiveButton(R.string.alert_ok_button, new AlertOkListener(this)).setCancelable(false).show();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity; a result set after
        // finish would not reach the caller.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // Frees the main player on back when releaseOnBack is set; player must not be null at that
        // point.
        if (this.releaseOnBack) {
            this.player.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When MainAct.isMainFinishing is set, this screen closes on return instead of resuming.
        if (MainAct.isMainFinishing) {
            finish();
        } else {
            // Only runs when this screen is not being closed; it resumes the banner and marks this
            // screen again in MyApplication.screenState.
            if (this.adView != null) {
                this.adView.resume();
            }
            this.pausedInBackground = false;
            MyApplication.screenState = 6;
        }
    }

    @Override
    protected void onPause() {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
        if (this.previewPlayer != null && this.previewPlayer.isPlaying()) {
            this.previewPlayer.pause();
            this.isPreviewPlaying = false;
            this.playPreviewButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
            this.pausedInBackground = true;
        }
    }

    /**
     * With checkSong true a new song is chosen: the range bar is reset to the song's media store
     * duration in milliseconds, the old preview player is freed and a new one is prepared from the
     * song's path. With checkSong false the preview play button is toggled.
     */
    public final void selectSong(int index, boolean checkSong) {
        this.currentIndex = index;
        // An index past the end moves to the last song; callers check hasSongs first, because an
        // empty list would give index -1.
        if (this.currentIndex > this.songs.size() - 1) {
            this.currentIndex = this.songs.size() - 1;
        }
        this.currentSong = (SongItem) this.songs.get(this.currentIndex);
        this.songPath = this.currentSong.path;
        this.songNameText.setText(this.currentSong.title);
        if (checkSong) {
            this.pausedInBackground = false;
            // The long duration is passed through a string to parseInt, which throws for a value
            // beyond int range.
            this.rangeSeekBar.setRangeValues(0, Integer.parseInt(String.valueOf(this.currentSong.duration)));
            this.rangeSeekBar.setSelectedMinValue(0);
            this.rangeSeekBar.setSelectedMaxValue(Integer.parseInt(String.valueOf(this.currentSong.duration)));
            this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(this));
            if (this.previewPlayer != null) {
                this.isPreviewPlaying = false;
                this.playPreviewButton.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                this.previewPlayer.stop();
                this.previewPlayer.reset();
                this.previewPlayer.release();
                this.previewPlayer = null;
            }
        }
        if (!checkSong) {
            if (!this.isPreviewPlaying) {
                if (this.previewPlayer == null) {
                    int startPosition = this.rangeSeekBar.getSelectedMinValue();
                    int endPosition = this.rangeSeekBar.getSelectedMaxValue();
                    int startDuration = startPosition / 1000;
                    // Whole seconds decide here: a selection from 1,200 to 2,100 ms gives 2 - 1 =
                    // 1 and plays, while 1,500 to 1,900 ms gives 1 - 1 = 0 and only shows the
                    // toast.
                    if (endPosition / 1000 - startDuration > 0) {
                        try {
                            this.playPreviewButton.setImageResource(R.drawable.ic_media_pause_dark);
                            this.previewPlayer = new MediaPlayer();
                            this.previewPlayer.setDataSource(this.currentSong.path);
                            this.previewPlayer.prepare();
                            this.previewPlayer.setOnPreparedListener(new SeekPreparedListener(this));
                            this.previewPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
                        } catch (IOException e2) {
                            this.playPreviewButton.setImageResource(R.drawable.ic_media_play_dark);
                            this.previewPlayer.release();
                            this.previewPlayer = null;
                        }
                        this.isPreviewPlaying = this.previewPlayer != null;
                    } else {
                        Toast.makeText(this, "max > min, can't play", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A paused player is restarted from the selection's start, not from where it
                    // was paused.
                    this.isPreviewPlaying = true;
                    this.playPreviewButton.setImageResource(R.drawable.ic_media_pause_dark);
                    this.previewPlayer.start();
                    this.previewPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
                }
            } else {
                this.isPreviewPlaying = false;
                this.playPreviewButton.clearAnimation();
                if (this.previewPlayer != null) {
                    this.previewPlayer.pause();
                    this.playPreviewButton.setVisibility(View.VISIBLE);
                    this.playPreviewButton.setImageResource(R.drawable.ic_media_play_dark);
                }
            }
        } else {
            try {
                this.previewPlayer = new MediaPlayer();
                this.previewPlayer.setDataSource(this.currentSong.path);
                this.previewPlayer.prepare();
                this.previewPlayer.setOnPreparedListener(new ClipPreparedListener(this));
                this.playPreviewButton.setImageResource(R.drawable.ic_media_pause_dark);
            } catch (IOException e) {
                this.previewPlayer.release();
                this.previewPlayer = null;
            }
            // The preview counts as playing only if a player was created and prepared.
            this.isPreviewPlaying = this.previewPlayer != null;
        }
        if (this.handler == null) {
            this.handler = new Handler();
        }
        // Each call posts a SongProgressChecker one second later, whichever branch ran.
        this.handler.postDelayed(new SongProgressChecker(this), 1000);
    }

    static RangeSeekBar getRangeSeekBar(SongActEdit edit) {
        return edit.rangeSeekBar;
    }

    static MediaPlayer getPreviewPlayer(SongActEdit edit) {
        return edit.previewPlayer;
    }

//    Click cho các button
    @Override
    public void onClick(View view) {
        // Next and previous stop at the ends of the list and select that song again, which
        // restarts its preview. Play toggles the preview, or rebuilds it if onPause stopped it.
        // Add music closes the screen when there are no songs, refuses paths containing ".flac",
        // and otherwise pauses the main player and trims into temp1.mp3.
        switch (view.getId()) {
            case R.id.iv_next:
                if (hasSongs()) {
                    Log.e("jdoe", "tsssssssssss");
                    if (this.currentIndex < this.songs.size() - 1) {
                        this.currentIndex = this.currentIndex + 1;
                    }
                    selectSong(this.currentIndex, true);
                }
                return;

            case R.id.iv_play:
                if (hasSongs()) {
                    if (this.pausedInBackground) {
                        selectSong(this.currentIndex, true);
                    } else {
                        selectSong(this.currentIndex, false);
                    }
                }
                return;

            case R.id.iv_previous:
                if (hasSongs()) {
                    if (this.currentIndex > 0) {
                        this.currentIndex = this.currentIndex - 1;
                    }
                    selectSong(this.currentIndex, true);
                }
                return;

            case R.id.tv_add_music:
                if (!hasSongs()) {
                    finish();
                } else if (((SongItem) this.songs.get(this.currentIndex)).path.contains(".flac")) {
                    Toast.makeText(getApplicationContext(), "not_support_this_file", Toast.LENGTH_LONG).show();
                } else {
                    if (this.player != null && this.player.isPlaying()) {
                        this.player.pause();
                    }
                    trimSong("temp");
                }
                return;
            default:
                return;
        }
    }
}
