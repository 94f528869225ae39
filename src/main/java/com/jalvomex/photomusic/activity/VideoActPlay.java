/*
 * Plays a finished video whose path comes from the intent's EXTRA_TEXT and offers sharing to other
 * apps. onCreate wires the video view, seek bar, share buttons and ads, and shows the file size.
 * MyVideoView calls showControls and hideControls through PlayPauseListener; these fade the play
 * button and stop or start the periodic progressRunnable on progressHandler. The seek bar is read
 * as a percentage of the video's length, and lifecycle methods pause, resume or tear down the
 * video and banner ad.
 */
package com.jalvomex.photomusic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.helper.AdsHelper;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.AudioUtils;
import com.jalvomex.photomusic.view.MyVideoView;
import com.jalvomex.photomusic.view.PlayPauseListener;

import java.io.File;
import java.text.DecimalFormat;

public class VideoActPlay extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayPauseListener {
    /**
     * Handler created while the activity is built on the main thread, so progressRunnable runs
     * there.
     */
    Handler progressHandler = new Handler();
    Runnable progressRunnable = new ProgressUpdateRunnable(this);
    MyVideoView videoView;
    ImageView playPauseButton;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    boolean paused;
    /**
     * Last seek target in milliseconds, set when the user releases the seek bar.
     */
    int seekPosition;

    private AdsUtils adsUtils;
    private AdView adView;
    InterstitialAd interstitialAd;

    TextView videoSizeText;
    ImageView adImage;
    Long lastPosition = 0l;
    private String videoPath;
    private File videoFile;

    private Context context;

    static boolean markPaused(VideoActPlay play) {
        play.paused = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = VideoActPlay.this;

        setContentView(R.layout.act_play_vid);
        adView = (AdView) findViewById(R.id.adView);
        adsUtils = new AdsUtils(this);
        // The banner is requested before any intent data is read, so it loads even when reading
        // the video path fails.
        adsUtils.loadBanner(adView);

        this.videoView = (MyVideoView) findViewById(R.id.videoView);
        currentTimeText = (TextView) findViewById(R.id.tvDuration1);
        totalTimeText = (TextView) findViewById(R.id.tvDuration);
        playPauseButton = (ImageView) findViewById(R.id.ivPlayPause);
        seekBar = (SeekBar) findViewById(R.id.sbVideo);

        try {

            // A missing EXTRA_TEXT makes new File(null) throw a NullPointerException, which the
            // catch below turns into a size text of "0 byte".
            videoPath = this.getIntent().getStringExtra(Intent.EXTRA_TEXT);
            videoFile = new File(videoPath);
            this.videoView.setVideoPath(videoPath);
            String title = null;
            // The title view shows the same EXTRA_TEXT string used as the video path.
            if (getIntent() != null && getIntent().getExtras() != null) {
                title = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            }
            TextView titleView = (TextView) findViewById(R.id.toolbar_title);
            if (title != null) {
                titleView.setText(title);
            }

            videoSizeText = (TextView) findViewById(R.id.video_size);
            new AdsHelper();
            // Human-readable file size in Byte, KB, MB or GB
            long length = videoFile.length();
            DecimalFormat format = new DecimalFormat("0.00");
            // Sizes below 1024 print as whole bytes; exact powers print as 1 KB, 1 MB or 1 GB;
            // others get two decimals, so 1536 bytes reads 1.50 KB and 3145728 bytes reads 3.00
            // MB.
            String sizeText = length < 1024L ? length + " Byte"
                    : length < 1048576L ? (length == 1024L ? "1 KB" : format.format((float) (length / 1024.0)) + " KB")
                    : length < 1073741824L
                    ? (length == 1048576L ? "1 MB" : format.format((float) (length / 1.048576E06)) + " MB")
                    : (length == 1073741824L ? "1 GB" : format.format((float) (length / 1.073741824E09)) + " GB");
            videoSizeText.setText(sizeText);

        } catch (Exception e) {
            // The exception may come before the size view was looked up, so it is fetched here
            // before setting the fallback text.
            if (videoSizeText == null) {
                videoSizeText = (TextView) findViewById(R.id.video_size);
            }
            videoSizeText.setText("0 byte");
        }

        this.videoView.setOnPlayPauseListener(this);
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
        findViewById(R.id.imgFacebook).setOnClickListener(this);
        findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        findViewById(R.id.imgInstagram).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        this.videoView.setOnClickListener(this);
        this.playPauseButton.setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(this);
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        adImage = (ImageView) findViewById(R.id.img_ads);
        adImage.setOnClickListener(new AdImageClickListener(this));

        adImage.setVisibility(View.GONE);
        interstitialAd = AdsUtils.createInterstitial(context, getString(R.string.full_gift_videoplayer));

        // The interstitial is built from the full_gift_videoplayer string resource and given a
        // PlayerAdListener bound to this activity.
        interstitialAd.setAdListener(new PlayerAdListener(this));
        // screenState 9 is set here and again in onResume, so it is restored after returning to
        // this screen.
        MyApplication.screenState = 9;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        this.videoView.pause();
    }

    private void scheduleProgressUpdate() {
        try {
            // Removing first leaves at most one pending progressRunnable, so repeated calls do not
            // stack updates; the next update runs 100 ms later.
            this.progressHandler.removeCallbacks(this.progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.progressHandler.postDelayed(this.progressRunnable, 100);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgFacebook:
                shareToApp("com.facebook.katana", "Facebook");
                break;
            case R.id.imgInstagram:
                shareToApp("com.instagram.android", "Instagram");
                break;
            case R.id.imgShare:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/mp4");
                // The share target gets a Uri from AudioUtils.getFileUri for the played file, with
                // MIME type video/mp4.
                Uri uri = AudioUtils.getFileUri(this, videoFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
            case R.id.imgWhatsApp:
                shareToApp("com.whatsapp", "Whatsapp");
                break;
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.ivPlayPause:
            case R.id.list_item_video_clicker:
            case R.id.videoView:
                // The play button, the item overlay and the video itself all toggle playback;
                // restarting clears paused, while the pause branch leaves paused unchanged.
                if (this.videoView.isPlaying()) {
                    this.videoView.pause();
                } else {
                    this.videoView.start();
                    this.paused = false;
                }
                break;
        }
    }

    @Override
    public final void showControls() {
        // Showing the controls stops progress updates; they resume from hideControls through
        // scheduleProgressUpdate.
        if (!(progressHandler == null || progressRunnable == null)) {
            progressHandler.removeCallbacks(progressRunnable);
        }
        // A 500 ms fade with fillAfter keeps the button fully visible after the animation ends.
        Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setFillAfter(true);
        playPauseButton.startAnimation(fadeInAnimation);
        fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));
    }

    @Override
    public final void hideControls() {
        scheduleProgressUpdate();
        // fillAfter leaves the button drawn at alpha 0 after the fade; its visibility itself is
        // unchanged.
        Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500);
        fadeOutAnimation.setFillAfter(true);
        playPauseButton.startAnimation(fadeOutAnimation);
        fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Progress updates stop for the whole drag and restart only after release, and only if the
        // video is playing.
        progressHandler.removeCallbacks(this.progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.progressHandler.removeCallbacks(this.progressRunnable);
        int progressPercent = this.seekBar.getProgress();
        // Duration is cut to whole seconds before scaling, so with a 95500 ms video at progress 50
        // the seek goes to (int)(95 * 0.5) = 47 seconds, 47000 ms.
        int progressSeconds = (int) (this.videoView.getDuration() / 1000 * (progressPercent / 100.0d));
        this.seekPosition = progressSeconds * 1000;
        this.videoView.seekTo(this.seekPosition);
        // Updates restart only while playing; a paused video keeps them stopped.
        if (this.videoView.isPlaying()) {
            scheduleProgressUpdate();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback stops and pending progress updates are removed before the views go away.
        this.videoView.stopPlayback();
        this.progressHandler.removeCallbacks(this.progressRunnable);
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private static boolean isPackageInstalled(String packagename, Context context) {
        boolean installed = true;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent; any
            // exception is counted as not installed.
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (Exception e) {
            installed = false;
        }
        return installed;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, VideoActAlbum.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_FROM_VIDEO", true);
        finish();
    }

    public void onResume() {
        super.onResume();
        // When MainAct has flagged that it is finishing, this screen closes too instead of
        // resuming its ad.
        if (MainAct.isMainFinishing) {
            finish();
        } else {
            if (adView != null) {
                adView.resume();
            }
            MyApplication.screenState = 9;


        }
    }

    private void shareToApp(String packageName, String appName) {
        Intent shareVia = new Intent(Intent.ACTION_SEND);
        Uri uri = AudioUtils.getFileUri(this, videoFile);
        shareVia.putExtra(Intent.EXTRA_STREAM, uri);
        shareVia.setType("video/mp4");
        // The share goes to the named package only if it is installed, and still passes through a
        // chooser; otherwise a toast names the app.
        if (isPackageInstalled(packageName, this)) {
            shareVia.setPackage(packageName);
            startActivity(Intent.createChooser(shareVia, "Share Video"));
        } else {
            Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
