/*
 * Runs the slideshow preview screen: it starts the SerCreatorIma service for the selected theme,
 * then steps through the frame paths collected in MyApplication.imagePaths. Each step moves the
 * seek bar and the elapsed and total time labels, and a looping MediaPlayer plays alongside. The
 * progress, imageIndex and subIndex fields hold one shared position that both advanceFrame
 * (forward ticks) and onProgressChanged (seek bar moves) keep in step, so the two must map ticks
 * to frames the same way. Four tabs switch the edit panels for effect, images and music, duration,
 * and frame. NEXT asks for a video name and hands off to the SerVideoCre service and the ProAct
 * screen.
 */
package com.jalvomex.photomusic.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.audio.melody.data.MusicItem;
import com.videolib.libffmpeg.FfmpegFileUtil;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.adapter.FrameAdapter;
import com.jalvomex.photomusic.adapter.MusicAdapter;
import com.jalvomex.photomusic.adapter.ThemeAdapter;
import com.jalvomex.photomusic.model.ImageInfo;
import com.jalvomex.photomusic.model.SongItem;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.jalvomex.photomusic.service.SerVideoCre;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.AnalyticsTracker;
import com.jalvomex.photomusic.util.AudioUtils;
import com.jalvomex.photomusic.util.FileHelper;
import com.jalvomex.photomusic.util.ImageUtils;
import com.jalvomex.photomusic.view.ScaleCardLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * The activity is its own click and seek bar listener; onCreate registers it on the tab icons,
 * layouts, video area and seek bar, so any of those views not handled by a case in onClick reaches
 * the default branch.
 */
public class PreAct extends AppCompatActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Set by startVideoCreation with a ".mp4" suffix just before the activity finishes, so being
     * static keeps the name readable after this instance is gone.
     */
    public static String videoName;
    /**
     * Set at the very start of onCreate, even when the permission branch sends the user away, and
     * cleared only after super.onDestroy.
     */
    public static boolean isActive = false;
    /**
     * Assigned only in onCreate's permission-granted branch and never cleared in onDestroy, so
     * getInstance can return null or an activity that has already been destroyed.
     */
    public static PreAct instance;
    public RequestManager glideManager;
    private final int requestThemeCode = 103;
    private final int requestImageCode = 102;
    private final int requestFrameCode = 104;
    private Toolbar toolbar;
    //Time List
    private RecyclerView durationList;
    Float[] speedOptions = new Float[]{1f, 2f, 3f, 4f, 5f, 6f, 7f, 8f};

    private RecyclerView themeList;

    private RecyclerView frameList;

    //seekbar
    SeekBar seekBar;
    TextView endTimeText;
    TextView timeText;
    View playPauseButton;
    /**
     * Created during field initialisation, so it posts to the thread that builds the activity;
     * startVideoCreation removes playbackRunner from this handler to stop the ticks.
     */
    public Handler handler = new Handler();


    //imgEditAddImage
    private ImageView effectIcon;
    //imgEditImage
    private ImageView frameMusicIcon;

    //imgEditSetTime
    private ImageView timeIcon;

    //imgSetFrame
    private ImageView frameIcon;

    private CardView frameCard;
    private CardView effectCard;
    private LinearLayout imageMusicLayout;

    private LinearLayout setTimeLayout;

    private LinearLayout effectLayout;

    private LinearLayout imageMusicTabLayout;

    private LinearLayout timeTabLayout;

    private LinearLayout frameTabLayout;

    private View effectLine;
    private View imageLine;
    private View timeLine;
    private View frameLine;

    private TextView imageCountText;
    private LinearLayout textEffectLayout;
    private LinearLayout textEditLayout;
    private LinearLayout textTimeLayout;
    private LinearLayout textFrameLayout;
    private ImageView editImageButton;
    private ImageView editMusicButton;

    /**
     * Select theme
     */
    private ThemeAdapter themeAdapter;

    /**
     * Select frame
     */
    private FrameAdapter frameAdapter;

    /**
     * Selected music name
     */
    private TextView musicNameText;

    /**
     * Loader view
     */
    public View loaderView;

    public boolean checkFlag = false;
    /**
     * Current tick, in the same units as the seek bar (0 up to seekBar.getMax()); advanceFrame
     * increments it and onProgressChanged overwrites it.
     */
    int progress = 0;
    /**
     * True only while the user drags the thumb; it makes onProgressChanged redraw and seek, and
     * stops advanceFrame from pushing its own progress onto the bar.
     */
    boolean isSeeking = false;

    ArrayList pendingItems = new ArrayList();
    /**
     * Driven by reset, start, pause and the isRunning flag from this class; it also serves as the
     * Runnable that startVideoCreation removes from handler.
     */
    public PlaybackRunnable playbackRunner = new PlaybackRunnable(this);
    int counter = 0;
    /**
     * seconds per image of slide show
     */
    float secondsPerImage = 2;
    /**
     * Resource id of the overlay frame, or -1 for none, as set by setFrame; startVideoCreation
     * reads it to decide whether to write a frame PNG.
     */
    int frameResId;
    public boolean isPaused = false;

    /**
     * Path of the frame last handed to Glide; cleared to null when the slideshow wraps around.
     */
    String currentImagePath = null;
    boolean isReady = false;

    /**
     * Index into app.imagePaths of the frame to show. Multiples of 22 are held for subSteps ticks
     * and every other index for a single tick.
     */
    int imageIndex = 0;
    /**
     * How many ticks the frame at a multiple-of-22 index has already been held; always 0 for the
     * frames in between.
     */
    int subIndex = 0;

    /**
     * MediaPlayer while slideshow running.
     */
    MediaPlayer musicPlayer;

    /**
     * Released by stopMusic; the slideshow music itself lives in musicPlayer.
     */
    public MediaPlayer preparedPlayer = null;
    private Context context;
    public MusicItem selectedMusic = null;
    ArrayList images;
    int pendingCount;
    InterstitialAd interstitialAd;
    InterstitialAd fullGiftAd;
    private AdsUtils adsUtils;
    ImageView adImage;
    private AdView adView;

    LayoutInflater inflater;
    FileHelper fileHelper;
    ImageView previewImage;
    private ImageView frameImage;
    ScaleCardLayout scaleCard;
    public MyApplication app;
    private MusicAdapter musicAdapter;
    /**
     * Name of the video to create.
     */
    String outputName;

    /**
     * Returns the instance stored by onCreate, without checking whether that activity is still
     * alive.
     */
    public static PreAct getInstance() {
        return instance;
    }

    /**
     * Prepare music player by selected music.
     */
    final void prepareMusic() {
        // Reads the song from the shared MyApplication, so a song chosen on another screen is
        // picked up here.
        final SongItem song = app.selectedSong;
        if (song != null) {
            // Stores the same song back, so the application and this player refer to one
            // selection.
            app.setSelectedSong(song);
            // The old player is released before it is replaced, so its native resources do not
            // leak when music is re-prepared.
            if (musicPlayer != null)
                musicPlayer.release();
            // MediaPlayer.create returns null when the source cannot be opened, which is why the
            // next line checks for null.
            musicPlayer = MediaPlayer.create(PreAct.this, Uri.parse(song.path));
            if (musicPlayer != null)
                try {
                    // Looping lets the music keep playing across slideshows longer than the track;
                    // onProgressChanged also wraps seek positions by the track length.
                    musicPlayer.setLooping(true);
                    musicPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } else {
            // With no selected song, temp.mp3 in FfmpegFileUtil.tempDir becomes the song and is
            // stored as the selection, so later readers of app.selectedSong see a non-null value.
            SongItem defaultSong = new SongItem();
            File file = new File(FfmpegFileUtil.tempDir, "temp.mp3");
            Uri defUri = Uri.fromFile(file);
            defaultSong.path = file.getAbsolutePath();
            app.setSelectedSong(defaultSong);
            if (musicPlayer != null)
                musicPlayer.release();
            musicPlayer = MediaPlayer.create(PreAct.this, defUri);
            if (musicPlayer != null)
                try {
                    musicPlayer.setLooping(true);

                    musicPlayer.prepare();
                } catch (IllegalStateException | IOException e) {
                }
        }
    }

    /**
     * Release music player.
     */
    public final void stopMusic() {
        // Stops, resets and releases preparedPlayer, then nulls it so a second call does nothing;
        // musicPlayer is left alone and is released only in onDestroy.
        if (preparedPlayer != null) {
            preparedPlayer.stop();
            preparedPlayer.reset();
            preparedPlayer.release();
            preparedPlayer = null;
        }
    }

    /**
     * Reload music player.
     */
    final void reloadMusic() {
        // Unlike prepareMusic there is no fallback: with no selected song the current musicPlayer
        // is kept as it is.
        final SongItem song = app.selectedSong;
        if (song != null) {
            if (musicPlayer != null)
                musicPlayer.release();
            musicPlayer = MediaPlayer.create(PreAct.this, Uri.parse(song.path));
            if (musicPlayer != null) {
                musicPlayer.setLooping(true);

                try {
                    musicPlayer.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves isResultPending and playback untouched.
        if (resultCode == RESULT_OK) {
            // Any successful result clears the pending flag, whichever request code it answers.
            app.isResultPending = false;
            // Code 101 answers the music picker; the position is zeroed so the picture and the new
            // track start together.
            if (requestCode == 101) {
                // music changed: restart slideshow with the new music
                this.progress = 0;
                subIndex = 0;
                imageIndex = 0;
                // Marks the audio as chosen from storage; setupTheme reads this flag to pick its
                // branch.
                app.isFromSdcardAudio = true;
                reloadMusic();
                SongItem song = app.selectedSong;
                if (song != null) {
                    String title = song.title;
                    musicNameText.setText(title);
                }
                // Resetting before starting restarts playback from the beginning instead of
                // continuing an earlier run.
                playbackRunner.reset();
                playbackRunner.start();
            } else if (requestCode == requestThemeCode) {
                // A new theme makes the frames already generated invalid, so they are discarded
                // and built again.
                restartFrames();
            }
        }
    }

    /**
     * Clears the frames and has SerCreatorIma make them again for the selected theme, from the
     * first slot.
     */
    public final void restartFrames() {
        // images changed: recreate the slideshow images
        this.progress = 0;
        subIndex = 0;
        imageIndex = 0;
        // Cleared so the restart counts as a fresh build, not a return from image editing, which
        // img_edit_image signals by setting it to true.
        MyApplication.editRequested = false;
        // Emptied before the service starts so advanceFrame never shows frames from the previous
        // theme; its size feeds the seek bar's secondary progress.
        app.imagePaths.clear();
        // The frame limit is lifted again before the service starts.
        app.maxFrames = Integer.MAX_VALUE;
        // Sets the shared STOP flag to false before the new service starts.
        AnalyticsTracker.getInstance().put("STOP", false);
        Intent service = new Intent(getApplicationContext(), SerCreatorIma.class);
        service.putExtra("selected_theme", app.getSelectedTheme());
        startService(service);
        // The seek bar is moved to 0 by hand because progress was only reset in the field.
        seekBar.setProgress(this.progress);
        images = app.imageInfos;
        // Shown length in seconds, truncated to whole seconds. With 5 images at 2 s and
        // secondsPerTick 0.1: 10 - 2.1 = 7.9, shown as "00:07". This formula is repeated
        // in onCreate, advanceFrame and DurationClickListener, so all four must change together.
        int totalTime = (int) (images.size() * secondsPerImage - MyApplication.secondsPerTick * 21.0F);
        // Each image except the last takes subSteps + 21 ticks and the last takes subSteps. With 5
        // images and subSteps of 10 the maximum is 4 * 31 + 10 = 134.
        seekBar.setMax((app.imageInfos.size() - 1) * (MyApplication.subSteps + 21) + MyApplication.subSteps);
        endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts frame generation before the permission check, so the service runs even when the
        // branch below redirects to MainAct.
        super.onCreate(savedInstanceState);
        isActive = true;
        context = this;
        setContentView(R.layout.act_pre);
        adView = (AdView) findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        adsUtils.loadBanner(adView);

        app = MyApplication.getInstance();
        // Passes the field's initial 2 seconds to the application; the field is replaced with
        // app.defaultSecondsPerImage further down.
        app.setSecondsPerImage(secondsPerImage);
        app.imagePaths.clear();
        MyApplication.editRequested = false;

        AnalyticsTracker.getInstance()
                .put("STOP", false);
        // Start image creation service
        Intent service = new Intent(getApplicationContext(),
                SerCreatorIma.class);
        // The service reads the theme from the "selected_theme" extra when it starts.
        service.putExtra("selected_theme", app.getSelectedTheme());
        startService(service);

        AnalyticsTracker.getInstance()
                .put("MUSIC", 0);
        // Keeps the screen on so the display does not sleep during a silent preview.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Without audio permission the user is sent back to MainAct with CLEAR_TOP; none of the
        // view setup below runs.
        if (!AudioUtils.hasPermission(this)) {
            // In this branch no views are bound and instance is not set.
            startActivity(new Intent(this, MainAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            // ------------------------------------
            // Init variable
            // ------------------------------------
            scaleCard = (ScaleCardLayout) findViewById(R.id.scaleCard);

            loaderView = findViewById(R.id.flLoader);
            previewImage = (ImageView) findViewById(R.id.previewImageView1);
            frameImage = (ImageView) findViewById(R.id.ivFrame);

            seekBar = (SeekBar) findViewById(R.id.sbPlayTime);
            endTimeText = (TextView) findViewById(R.id.tvEndTime);
            timeText = (TextView) findViewById(R.id.tvTime);
            playPauseButton = findViewById(R.id.ivPlayPause);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            themeList = (RecyclerView) findViewById(R.id.rvThemes);
            durationList = (RecyclerView) findViewById(R.id.rvDuration);
            frameList = (RecyclerView) findViewById(R.id.rvFrame);
            frameCard = (CardView) findViewById(R.id.cardViewFrame);
            effectCard = (CardView) findViewById(R.id.cardEffect);
            effectIcon = (ImageView) findViewById(R.id.imgEditAddImage);
            frameMusicIcon = (ImageView) findViewById(R.id.imgEditImage);
            timeIcon = (ImageView) findViewById(R.id.imgEditSetTime);
            frameIcon = (ImageView) findViewById(R.id.imgSetFrame);
            imageMusicLayout = (LinearLayout) findViewById(R.id.li_image_music);
            editImageButton = (ImageView) findViewById(R.id.img_edit_image);
            editMusicButton = (ImageView) findViewById(R.id.img_edit_music);
            setTimeLayout = (LinearLayout) findViewById(R.id.li_set_time);
            effectLine = findViewById(R.id.vi_line1);
            imageLine = findViewById(R.id.vi_line2);
            timeLine = findViewById(R.id.vi_line3);
            frameLine = findViewById(R.id.vi_line4);
            effectLayout = (LinearLayout) findViewById(R.id.li_Effect);
            imageMusicTabLayout = (LinearLayout) findViewById(R.id.li_ImageMusic);
            timeTabLayout = (LinearLayout) findViewById(R.id.li_Time);
            frameTabLayout = (LinearLayout) findViewById(R.id.li_Frame);
            textEffectLayout = (LinearLayout) findViewById(R.id.li_texteffect);
            textEditLayout = (LinearLayout) findViewById(R.id.li_textedit);
            textTimeLayout = (LinearLayout) findViewById(R.id.li_texttime);
            textFrameLayout = (LinearLayout) findViewById(R.id.li_textframe);

            imageCountText = (TextView) findViewById(R.id.txt_image);
            String count = String.valueOf(app.imageInfos.size());
            imageCountText.setText("( " + count + " )");
            musicNameText = (TextView) findViewById(R.id.txt_music);
            effectLine.setVisibility(View.VISIBLE);
            textEffectLayout.setVisibility(View.VISIBLE);
            effectIcon.setImageResource(R.drawable.icon_edit_effect);
            setSupportActionBar(toolbar);
            TextView tv_title = (TextView) toolbar.findViewById(R.id.toolbar_title);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            tv_title.setText(getString(R.string.st_preview));
            fileHelper = FileHelper.getInstance(this);
            // instance is set here, so getInstance returns null when the permission branch above
            // was taken.
            instance = this;
            //seconds per image.
            secondsPerImage = app.defaultSecondsPerImage;
            //create inflater object.
            inflater = LayoutInflater.from(this);
            //get instance of Glide to load image.
            glideManager = Glide.with(this);
            //get reference of MyApplication
            app = MyApplication.getInstance();
            //set to play with selected images.
            images = app.imageInfos;
            //set max value of seekbar
            seekBar.setMax((images.size() - 1) * (MyApplication.subSteps + 21) + MyApplication.subSteps);
            //get complete time in seconds
            int totalTime = (int) (images.size() * secondsPerImage - MyApplication.secondsPerTick * 21.0F);
            //set end time to textview to show in UI.
            endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
            themeAdapter = new ThemeAdapter(PreAct.this);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(PreAct.this, 1, GridLayoutManager.HORIZONTAL, false);
            GridLayoutManager frameLayoutManager = new GridLayoutManager(PreAct.this, 1, GridLayoutManager.HORIZONTAL, false);
            themeList.setLayoutManager(gridLayoutManager);
            themeList.setItemAnimator(new DefaultItemAnimator());
            themeList.setAdapter(themeAdapter);

            frameAdapter = new FrameAdapter(PreAct.this);
            frameList.setLayoutManager(frameLayoutManager);
            frameList.setItemAnimator(new DefaultItemAnimator());
            frameList.setAdapter(frameAdapter);

            durationList.setHasFixedSize(true);
            durationList.setLayoutManager(new LinearLayoutManager(this));
            durationList.setAdapter(new DurationAdapter(this));

            // With no images the user is sent back to MainAct, but setup continues below; the
            // preview only loads the first image when the list is non-empty.
            if (this.app.imageInfos.size() == 0) {
                Intent main_intent = new Intent(PreAct.this, MainAct.class);
                main_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(main_intent);
            }
            //check if image selected.
            if (this.app.imageInfos.size() > 0) {
                //set first image of list to preview view.
                glideManager
                        .load(((ImageInfo) this.app.imageInfos.get(0)).path)
                        .into(previewImage);
            }
            findViewById(R.id.bottom_sheet);
            // Must run after the views and adapters are bound, since it may touch them on the UI
            // thread.
            setupTheme();
            // The video area shares the activity listener; with no case of its own it reaches the
            // default branch of onClick, which toggles playback.
            findViewById(R.id.video_clicker).setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
            effectIcon.setOnClickListener(this);
            frameMusicIcon.setOnClickListener(this);
            timeIcon.setOnClickListener(this);
            frameIcon.setOnClickListener(this);
            imageMusicLayout.setOnClickListener(this);
            editImageButton.setOnClickListener(this);
            editMusicButton.setOnClickListener(this);
            setTimeLayout.setOnClickListener(this);
            effectLayout.setOnClickListener(this);
            imageMusicTabLayout.setOnClickListener(this);
            timeTabLayout.setOnClickListener(this);
            frameTabLayout.setOnClickListener(this);

            adImage = (ImageView) findViewById(R.id.img_ads);
            // The ad image gets its click handler before it is hidden two steps below, so showing
            // it later needs no rebinding.
            adImage.setOnClickListener(new AdImageClickListener(this));
            //load interstitial ad.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_full_id));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdLoadListener(this));
            // Hidden at start; nothing in this class makes it visible again.
            adImage.setVisibility(View.GONE);
            //full-gift interstitial ad of preview screen.
            fullGiftAd = AdsUtils.createInterstitial(context, getString(R.string.full_gift_preview));
            fullGiftAd.setAdListener(new FullGiftAdListener(this));
            // Records this screen as state 5; onResume sets it again on every return.
            MyApplication.screenState = 5;
        }
    }

    /**
     * Inflates the save menu and renames its save item to "NEXT"; onOptionsItemSelected handles
     * that item.
     */
    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        menu.findItem(R.id.item_save).setTitle("NEXT");
        for (int i = 0; i < menu.size(); i++) {
            SubMenu sub = menu.getItem(i).getSubMenu();
            if (sub != null && sub.size() > 0) {
                for (int j = 0; j < sub.size(); j++) {
                    AudioUtils.refresh();
                }
            }
            AudioUtils.refresh();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; ConfirmExitListener handles the positive button, and "stay
        // here" passes a null listener so it only closes the dialog.
        new android.support.v7.app.AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setTitle(R.string.app_name)
                .setMessage(R.string.are_you_sure_your_video_is_not_prepared_yet_)
                .setPositiveButton(R.string.confirm, new ConfirmExitListener(this))
                .setNegativeButton(R.string.stay_here, null).create().show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_save:
                // Free space is measured on the internal data partition, not on external storage.
                StatFs stat = new StatFs(Environment.getDataDirectory()
                        .getPath());
                long availableBlocks = stat.getAvailableBlocks();
                // Passes when free bytes divided by 100 exceed 100, i.e. from 10,100 free bytes
                // upward (10,100 / 100 = 101 > 100, while 10,099 / 100 = 100 fails). Below that
                // the low-storage dialog is shown.
                if (stat.getBlockSize() * availableBlocks / 100L > 100L) {

                    // Pause the slideshow
                    playbackRunner.pause();
                    String btnText = getString(android.R.string.yes);
                    String cancelText = getString(android.R.string.cancel);
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
                            R.style.Theme_MovieMaker_AlertDialog);
                    final EditText editText = new EditText(this);
                    editText
                            .setHint(R.string.enter_video_name);
                    editText
                            .setTextColor(getResources().getColor(R.color.black));
                    builder.setTitle(R.string.enter_video_name);
                    builder.setView(editText);
                    // StoryNameDialogListener receives the EditText so it can read the name typed
                    // when the user confirms.
                    builder.setPositiveButton(btnText, new StoryNameDialogListener(this, editText));
                    builder.setNegativeButton(cancelText, new SaveCancelListener(this));

                    final android.support.v7.app.AlertDialog dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimationForVideoTitleDailog;

                    // The default name uses the current time down to the minute, so two saves in
                    // the same minute get the same suggestion.
                    long time = System.currentTimeMillis();
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.setTimeInMillis(time);
                    SimpleDateFormat formatter = new SimpleDateFormat("MM_dd_yyyy_HH_mm", Locale.getDefault());
                    String strDate = formatter.format(mCalendar.getTime());
                    editText.setText("Video_name_" + strDate);
                    // Selecting all of the suggested name lets the user type a new one over it at
                    // once.
                    editText.selectAll();
                    editText.requestFocus();
                    // Asks for the soft keyboard to appear with the dialog so the name field is
                    // ready for typing.
                    dialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this,
                            R.style.AppAlertDialog);
                    builder.setTitle(getString(R.string.low_storage_alert));
                    builder.setMessage(getString(R.string.low_storage_alert_disc));
                    // GoToSettingsListener and LowStorageCancelListener handle the low-storage
                    // choices; no name is asked for on this path.
                    builder.setPositiveButton(R.string.go_to_settings,
                            new GoToSettingsListener(this));
                    builder.setNegativeButton(R.string.st_cancel,
                            new LowStorageCancelListener(this));
                    builder.show();
                }
                break;
            case android.R.id.home:
                onBackPressed();

                break;
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        // The banner is paused before super.onPause; playback is paused after it, so no ticks run
        // while the screen is hidden.
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
        this.playbackRunner.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When MainAct is closing, this screen closes too instead of resuming playback.
        if (MainAct.isMainFinishing) {
            finish();
        } else {
            if (this.adView != null) {
                this.adView.resume();
            }
            // A song picked from storage on SongActEdit restarts the slideshow from the start with
            // the new music.
            if (SongActEdit.isFromSdCard) {
                this.app.isFromSdcardAudio = true;
                this.progress = 0;
                subIndex = 0;
                imageIndex = 0;
                prepareMusic();
                this.playbackRunner.start();
                // Clearing the static flag makes the restart happen once, not on every later
                // resume.
                SongActEdit.isFromSdCard = false;
            }
            MyApplication.screenState = 5;
        }
    }

    @Override
    protected void onDestroy() {
        // Both the banner and the music player are released before super.onDestroy; musicPlayer is
        // nulled so later calls skip it.
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
            this.musicPlayer = null;
        }
        super.onDestroy();
        isActive = false;
    }

    /**
     * Saves the selected frame as image and starts creating the video with the entered name.
     */
    static void startVideoCreation(PreAct act, EditText text) {
        // Writes the overlay frame, stops the preview, records the name and starts SerVideoCre and
        // ProAct, then finishes this activity. With frameResId of -1 no frame file is written.
        if (act.frameResId != -1) {
            Log.d("wtfff", "ssss");
            // The old frame file is deleted first, so a failed write below cannot leave a frame
            // from an earlier video.
            FfmpegFileUtil.deleteFile(FfmpegFileUtil.frameFile);
            try {
                // The frame is scaled to MyApplication.frameWidth by frameHeight. Any failure in
                // decoding or writing is swallowed, and video creation still goes ahead.
                Bitmap bitmap = ImageUtils.scaleBitmap(BitmapFactory.decodeResource(act.getResources(),
                        act.frameResId), MyApplication.frameWidth, MyApplication.frameHeight);
                FileOutputStream stream = new FileOutputStream(FfmpegFileUtil.frameFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                // The bitmap is recycled once compressed, since only the file is needed from here
                // on.
                bitmap.recycle();
                System.gc();
            } catch (Exception e) {
            }
        }
        // Sends the "update_delete" broadcast before the service starts.
        act.sendBroadcast(new Intent("update_delete"));
        AnalyticsTracker.getInstance().put("STOP", false);
        // Removing the runner from the handler stops the preview ticks before this activity
        // finishes.
        act.handler.removeCallbacks(act.playbackRunner);
        // The name is trimmed and ".mp4" is added; "  clip " becomes "clip.mp4". The same trimmed
        // text without the suffix goes to ProAct.
        videoName = text.getText().toString().trim() + ".mp4";
        act.startService(new Intent(act, SerVideoCre.class));
        // Built from the application object rather than the activity, which is why the NEW_TASK
        // flag is set below.
        Intent intent = new Intent(act.app, ProAct.class);
        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("android.intent.extra.TEXT", text.getText().toString().trim());
        act.startActivity(intent);
        act.finish();
    }

    static void pauseMusic(PreAct act) {
        // The isPlaying check keeps pause from being called on a player that is not playing.
        if (act.musicPlayer != null && act.musicPlayer.isPlaying()) {
            act.musicPlayer.pause();
        }
    }

    static void resumeMusic(PreAct act) {
        // Music starts only once the loader is hidden, i.e. after advanceFrame has shown frames,
        // so audio never plays over the loading screen.
        if (act.loaderView.getVisibility() != View.VISIBLE && act.musicPlayer != null && !act.musicPlayer.isPlaying()) {
            act.musicPlayer.start();
        }
    }

    /**
     * Starts creating the video named by outputName.
     */
    static void createVideo(PreAct act) {
        Intent intent = new Intent(act, SerVideoCre.class);
        // Adds ".mp4" only when it is missing, so "clip" and "clip.mp4" both become "clip.mp4".
        if (!act.outputName.endsWith(".mp4")) {
            act.outputName = act.outputName + ".mp4";
        }
        // Clears the storage-audio flag so a later setupTheme takes the theme-thread branch.
        act.app.isFromSdcardAudio = false;
        // Unlike startVideoCreation, which uses the static videoName, this path passes the name as
        // the "VideoName" extra.
        intent.putExtra("VideoName", act.outputName);
        act.startService(intent);
        Intent progressIntent = new Intent(act.app, ProAct.class);
        // ProAct then becomes the only activity in its task.
        progressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        act.startActivity(progressIntent);
        act.finish();
    }

    static void loadInterstitial(PreAct act) {
        // Requests a new interstitial with a fresh AdRequest.
        act.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    //switch the edit tabs, open the image or music editing, or toggle the slideshow.
    @Override
    public void onClick(View view) {
        // The four tab icons each show their own panel and hide the other three, swap every icon
        // to its active or normal drawable, and show only their own underline and label.
        switch (view.getId()) {

            case R.id.imgEditAddImage:
                // Each tab acts only when its panel is hidden, so tapping the active tab does
                // nothing.
                if (effectCard.getVisibility() != View.VISIBLE) {
                    effectCard.setVisibility(View.VISIBLE);
                    frameCard.setVisibility(View.GONE);
                    imageMusicLayout.setVisibility(View.GONE);
                    setTimeLayout.setVisibility(View.GONE);
                    effectIcon.setImageResource(R.drawable.icon_edit_effect);
                    frameMusicIcon.setImageResource(R.drawable.icon_edit_frame_music_nomal);
                    timeIcon.setImageResource(R.drawable.icon_time_nomal);
                    frameIcon.setImageResource(R.drawable.icon_edit_frame_nomal);
                    effectLine.setVisibility(View.VISIBLE);
                    imageLine.setVisibility(View.GONE);
                    timeLine.setVisibility(View.GONE);
                    frameLine.setVisibility(View.GONE);
                    textEffectLayout.setVisibility(View.VISIBLE);
                    textEditLayout.setVisibility(View.GONE);
                    textTimeLayout.setVisibility(View.GONE);
                    textFrameLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.imgEditImage:
                if (imageMusicLayout.getVisibility() != View.VISIBLE) {
                    // The music name is refreshed when the panel opens, since the song may have
                    // changed since it was last shown.
                    if (app.selectedSong != null) {
                        musicNameText.setText(app.selectedSong.title);
                    }
                    imageMusicLayout.setVisibility(View.VISIBLE);
                    effectCard.setVisibility(View.GONE);
                    frameCard.setVisibility(View.GONE);
                    setTimeLayout.setVisibility(View.GONE);
                    effectIcon.setImageResource(R.drawable.icon_edit_effect_nomal);
                    frameMusicIcon.setImageResource(R.drawable.icon_edit_frame_music);
                    timeIcon.setImageResource(R.drawable.icon_time_nomal);
                    frameIcon.setImageResource(R.drawable.icon_edit_frame_nomal);
                    imageLine.setVisibility(View.VISIBLE);
                    effectLine.setVisibility(View.GONE);
                    timeLine.setVisibility(View.GONE);
                    frameLine.setVisibility(View.GONE);
                    textEffectLayout.setVisibility(View.GONE);
                    textEditLayout.setVisibility(View.VISIBLE);
                    textTimeLayout.setVisibility(View.GONE);
                    textFrameLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.imgEditSetTime:
                if (setTimeLayout.getVisibility() != View.VISIBLE) {
                    setTimeLayout.setVisibility(View.VISIBLE);
                    frameCard.setVisibility(View.GONE);
                    effectCard.setVisibility(View.GONE);
                    imageMusicLayout.setVisibility(View.GONE);
                    effectIcon.setImageResource(R.drawable.icon_edit_effect_nomal);
                    frameMusicIcon.setImageResource(R.drawable.icon_edit_frame_music_nomal);
                    timeIcon.setImageResource(R.drawable.icon_time);
                    frameIcon.setImageResource(R.drawable.icon_edit_frame_nomal);
                    imageLine.setVisibility(View.GONE);
                    effectLine.setVisibility(View.GONE);
                    timeLine.setVisibility(View.VISIBLE);
                    frameLine.setVisibility(View.GONE);
                    textEffectLayout.setVisibility(View.GONE);
                    textEditLayout.setVisibility(View.GONE);
                    textTimeLayout.setVisibility(View.VISIBLE);
                    textFrameLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.imgSetFrame:
                if (frameCard.getVisibility() != View.VISIBLE) {
                    frameCard.setVisibility(View.VISIBLE);
                    effectCard.setVisibility(View.GONE);
                    imageMusicLayout.setVisibility(View.GONE);
                    setTimeLayout.setVisibility(View.GONE);
                    effectIcon.setImageResource(R.drawable.icon_edit_effect_nomal);
                    frameMusicIcon.setImageResource(R.drawable.icon_edit_frame_music_nomal);
                    timeIcon.setImageResource(R.drawable.icon_time_nomal);
                    frameIcon.setImageResource(R.drawable.icon_edit_frame);
                    imageLine.setVisibility(View.GONE);
                    effectLine.setVisibility(View.GONE);
                    timeLine.setVisibility(View.GONE);
                    frameLine.setVisibility(View.VISIBLE);
                    textEffectLayout.setVisibility(View.GONE);
                    textEditLayout.setVisibility(View.GONE);
                    textTimeLayout.setVisibility(View.GONE);
                    textFrameLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.img_edit_music:
                //show music picker dialog.

                playbackRunner.reset();
                // Playback is reset before the picker opens, so after a song change it starts
                // again from the beginning.
                android.support.v7.app.AlertDialog.Builder melodyBuilder = new android.support.v7.app.AlertDialog.Builder(this);
                final View musicView = getLayoutInflater().inflate(R.layout.list_music, null);
                // Clears the shared dialog reference on MyApplication before this new dialog is
                // created.
                app.musicPickerDialog = null;
                melodyBuilder.setView(musicView);
                musicAdapter = new MusicAdapter(this);
                LinearLayoutManager managerDefault = new LinearLayoutManager(this);
                managerDefault.setOrientation(LinearLayoutManager.VERTICAL);
                RecyclerView rcvMusicDefault = (RecyclerView) musicView.findViewById(R.id.rcv_music_default);
                rcvMusicDefault.setLayoutManager(managerDefault);
                rcvMusicDefault.setHasFixedSize(true);
                rcvMusicDefault.setAdapter(musicAdapter);

                musicView.findViewById(R.id.re_edit_music);
                TextView tvOk = (TextView) musicView.findViewById(R.id.btn_ok);

                TextView tvCancel = (TextView) musicView.findViewById(R.id.btn_cancel);
                CardView cuttingEdit = (CardView) musicView.findViewById(R.id.ca_cut_music);
                final android.support.v7.app.AlertDialog dialog = melodyBuilder.create();
                // The OK, cancel and cut listeners all receive the dialog, and the dismiss
                // listener receives the activity.
                tvOk.setOnClickListener(new MelodyDialogClickListener(this, dialog));
                tvCancel.setOnClickListener(new CancelMusicListener(this, dialog));
                cuttingEdit.setOnClickListener(new CutMusicListener(this, dialog));
                dialog.setOnDismissListener(new MusicDialogDismissListener(this));
                dialog.show();
                // The divider is added after show(); it applies to the list already on screen.
                rcvMusicDefault.addItemDecoration(new ItemDecorationListener(this,
                        android.support.v4.content.ContextCompat.getDrawable(getApplicationContext(),
                                R.drawable.item_decorator)));
                break;
            case R.id.img_edit_image:
                //delete previous selected images and finish current activity.
                app.imagePaths.clear();
                // Tells the rest of the app that the images are being edited; restartFrames and
                // onCreate set it back to false.
                MyApplication.editRequested = true;
                ((NotificationManager) getSystemService("notification")).cancel(1001);
                // Finishing returns to the previous screen.
                finish();
                break;

            //pause slide show if video area is clicked and while click on pause,resume slideshow.
            default:
                // Every clicked view without its own case lands here, including video_clicker and
                // the layouts registered in onCreate, and toggles the runner between paused and
                // running.
                if (this.playbackRunner.isRunning) {
                    this.playbackRunner.pause();
                } else if (!this.playbackRunner.isRunning) {
                    this.playbackRunner.start();
                }
                break;
        }
    }

    //show the next step of the slide show
    final void advanceFrame() {
        try {
            // A fresh RequestManager is fetched on every tick.
            this.glideManager = Glide.with(this);
            // Once progress reaches the seek bar maximum, the else branch wraps the slideshow back
            // to the start.
            if (this.progress < seekBar.getMax()) { //if slideshow is not completed.
                //if slideshow is not started yet and loader view is visible,hide loader view.
                if (this.progress > 0 && loaderView.getVisibility() == View.VISIBLE) {
                    loaderView.setVisibility(View.GONE);
                    //if music player is initialised, start playing music.
                    if (musicPlayer != null && !musicPlayer.isPlaying()) {
                        musicPlayer.start();
                    }
                }
                // The frame count is read every tick, since the list grows while frames are still
                // being generated.
                int imgCount = app.imagePaths.size();
                // Converts the ready-frame count to ticks: each full group of 22 frames is
                // subSteps + 21 ticks, plus one tick per extra frame, plus subSteps for the held
                // frame. With 30 frames and subSteps of 10: 1 * 31 + 8 + 10 = 49.
                int secondaryProgress = ((imgCount / 22) * (MyApplication.subSteps + 21)) + (imgCount % 22) + MyApplication.subSteps;
                seekBar.setSecondaryProgress(secondaryProgress);
                //if created images are available for the current progress.
                if (seekBar.getProgress() < seekBar.getSecondaryProgress()) {
                    // An index past the ready frames shows the last ready one. With no frames
                    // ready, get(-1) throws and the catch below turns the tick into a no-op.
                    if (imageIndex > app.imagePaths.size() - 1) {
                        currentImagePath = (String) this.app.imagePaths.get(app.imagePaths.size() - 1);
                    } else {
                        currentImagePath = (String) this.app.imagePaths.get(imageIndex);
                    }
                    //set image on Imageview
                    DrawableTypeRequest<String> request = this.glideManager.load(currentImagePath);
                    // A time-based signature gives each load a new cache key, so a file rewritten
                    // at the same path is loaded again instead of taken from Glide's cache.
                    request.asBitmap()
                            .signature(new com.bumptech.glide.signature.MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                            .into(new FrameBitmapTarget(this));
                    // Frames at multiples of 22 are held for subSteps ticks (subIndex runs 0 to
                    // subSteps - 1) and then imageIndex moves on; every other frame lasts one
                    // tick. This is the same layout that onProgressChanged computes back from
                    // progress.
                    if (imageIndex % 22 == 0) {
                        if (subIndex < MyApplication.subSteps - 1) {
                            subIndex++;
                        } else {
                            subIndex = 0;
                            imageIndex++;
                        }
                    } else {
                        subIndex = 0;
                        imageIndex++;
                    }

                    // setProgress below makes the seek bar call onProgressChanged, which rebuilds
                    // imageIndex and subIndex from this value, so both mappings must agree.
                    this.progress++;
                    //continue with playing image slideshow.
                    if (!isSeeking) {
                        seekBar.setProgress(this.progress);
                    }
                    //get total duration of current image timer.
                    int time = (int) (this.progress * MyApplication.secondsPerTick);

                    timeText.setText(String.format("%02d:%02d", time / 60, time % 60));
                    // Total length in whole seconds, the same formula as in restartFrames and
                    // onCreate.
                    int totalTime = (int) (images.size() * secondsPerImage - MyApplication.secondsPerTick * 21.0F);
                    endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));

                }
            } else { // if slide show is completed.
                // The position is zeroed and the runner reset, so playback stops at the start
                // instead of looping.
                this.progress = 0;
                this.subIndex = 0;
                this.imageIndex = 0;
                this.currentImagePath = null;
                playbackRunner.reset();
                timeText.setText(String.format("%02d:%02d", 0, 0));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Set theme for slideshow.
     */
    public final void setupTheme() {
        // Music from storage is prepared in a second player built from the selected song's path,
        // and UiThreadRunnable is posted; otherwise SettingThemeThread is started. Only one of the
        // two runs.
        if (app.isFromSdcardAudio) {
            try {
                SongItem track_data = this.app.selectedSong;
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(track_data.path);

                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mp.prepare();

                // The prepared listener is set after the synchronous prepare() has returned.
                mp.setOnPreparedListener(new MusicPreparedListener(this, track_data));
                app.setSelectedSong(track_data);
            } catch (Exception e) {
            }
            // Errors in preparing the song are swallowed, so the UI runnable is posted whether or
            // not the song loaded.
            this.runOnUiThread(new UiThreadRunnable(this));
            return;
        }
        new SettingThemeThread(this).start();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Every change, from the user or from setProgress, rebuilds the frame position from the
        // tick count.
        this.progress = progress;
        // Each image owns a block of subSteps + 21 ticks and 22 frames; the block number times 22
        // gives the block's first frame.
        imageIndex = (this.progress / (MyApplication.subSteps + 21)) * 22;
        int step = this.progress % (MyApplication.subSteps + 21);
        if (step < MyApplication.subSteps) {
            subIndex = step;
        } else {
            // Past the held part, each extra tick moves one frame. With subSteps of 10 and
            // progress 45: block 1 gives imageIndex 22, step 14, so imageIndex = 14 - 10 + 23 = 27
            // and subIndex = 0.
            int nextIndex = imageIndex + 1;
            imageIndex = step - MyApplication.subSteps + nextIndex;
            subIndex = 0;
        }
        // Only a user drag redraws and seeks; changes made by advanceFrame itself end here.
        if (isSeeking) {
            // Keeps the thumb from passing the ready frames. If this clamps the value, the seek
            // bar calls this method again with the clamped value, and that call sets the same
            // value, so no further change follows.
            seekBar.setProgress(Math.min(progress,
                    seekBar.getSecondaryProgress()));
            advanceFrame();
            if (musicPlayer != null) {
                try {
                    // Converts ticks to milliseconds and wraps by the track length so a looping
                    // track resumes at the right point. With secondsPerTick of 0.1 and progress
                    // 450 that is 45,000 ms, which becomes 15,000 ms for a 30,000 ms track.
                    int currentTime = (int) (this.progress * 1000 * MyApplication.secondsPerTick);
                    musicPlayer.seekTo(currentTime % musicPlayer.getDuration());
                } catch (IllegalStateException illegalStateException) {
                    illegalStateException.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set when a drag starts; onProgressChanged uses it to redraw and seek.
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clearing it lets advanceFrame move the seek bar again.
        isSeeking = false;
    }

    /**
     * Set frame for image slideshow.
     */
    public final void setFrame(int id) {
        // -1 clears the overlay; any other id is decoded and scaled to frameWidth by frameHeight
        // without filtering.
        this.frameResId = id;
        if (id == -1) {
            frameImage.setImageDrawable(null);
        } else {
            //get frame bitmap from id and set it to frame view.
            frameImage.setImageBitmap(Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(getResources(), id), MyApplication.frameWidth, MyApplication.frameHeight, false));
        }
        // The id is also stored on MyApplication, so other screens can read the chosen frame.
        this.app.frameResId = id;
    }


}
