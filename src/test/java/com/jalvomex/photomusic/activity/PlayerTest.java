/*
 * Tests the video player, opened on a one-second ffmpeg video whose file is then cut or padded to
 * exactly 5632 bytes. It checks the size label, play and pause with the button hiding and showing,
 * seeking, and sharing. The share checks cover both a missing and an installed WhatsApp package.
 * Requests meant for other apps are read from Phone's outside list.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.Phone;
import com.videolib.libffmpeg.FfmpegFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * The video player, opened with a made video.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh Phone.
     */
    final Phone phone = new Phone();

    /**
     * A short made video of 5.5 KB (5632 bytes), open in the player.
     */
    VideoActPlay open() throws Exception {
        phone.start();
        File video = Phone.ffmpeg(new File(FfmpegFileUtil.videoDir, "Trip.mp4"), "-f", "lavfi", "-i", "color=s=64x36:d=1");
        // setLength fixes the size whatever ffmpeg wrote, so the label is known: 5632 / 1024 =
        // 5.50 KB.
        try (RandomAccessFile file = new RandomAccessFile(video, "rw")) {
            file.setLength(5632);
        }
        // The home screen starts the player with the video path in EXTRA_TEXT. settle then lets
        // Phone build the player on top of the stack.
        phone.top().startActivity(new Intent(phone.app, VideoActPlay.class).putExtra(Intent.EXTRA_TEXT, video.getPath()));
        phone.settle();
        return phone.top(VideoActPlay.class);
    }

    @Test
    public void playerShowsSizePlaysPausesAndSeeks() throws Exception {
        VideoActPlay play = open();
        assertEquals("5.50 KB", ((TextView) play.findViewById(R.id.video_size)).getText());
        assertTrue(((TextView) play.findViewById(R.id.toolbar_title)).getText().toString().endsWith("/videos/Trip.mp4"));

        ShadowVideoView video = shadowOf(play.videoView);
        // ShadowVideoView plays no real media, so the test sets the duration and fires the
        // prepared callback itself. A duration of 10000 ms shows as 00:10.
        video.setDuration(10000);
        video.getOnPreparedListener().onPrepared(null);
        assertEquals("00:10", play.totalTimeText.getText());
        assertTrue(play.videoView.isPlaying());
        // After 600 ms of main-thread time with the video playing, the play/pause button is
        // expected to be hidden.
        phone.pass(600);
        assertEquals(View.INVISIBLE, play.playPauseButton.getVisibility());

        play.playPauseButton.performClick();
        assertFalse(play.videoView.isPlaying());
        phone.pass(600);
        assertEquals(View.VISIBLE, play.playPauseButton.getVisibility());
        // A tap on the video area resumes playback after the pause above.
        play.findViewById(R.id.list_item_video_clicker).performClick();
        assertTrue(play.videoView.isPlaying());

        // The three calls come in the order a drag produces them. Progress 40 is expected to land
        // at 4000 ms of the 10000 ms set above.
        play.onStartTrackingTouch(play.seekBar);
        play.seekBar.setProgress(40);
        play.onStopTrackingTouch(play.seekBar);
        assertEquals(4000, play.videoView.getCurrentPosition());
    }

    @Test
    public void shareOffersTheFileAndOnlyToInstalledApps() throws Exception {
        VideoActPlay play = open();
        // No package named com.whatsapp is installed yet, so the tap gives only a toast and sends
        // nothing outside.
        play.findViewById(R.id.imgWhatsApp).performClick();
        phone.settle();
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.outside.isEmpty());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package with that name in the shadow package manager lets the next WhatsApp
        // tap go ahead.
        shadowOf(phone.app.getPackageManager()).installPackage(whatsapp);
        play.findViewById(R.id.imgWhatsApp).performClick();
        play.findViewById(R.id.imgShare).performClick();
        phone.settle();
        // Both taps reach outside: first the WhatsApp one, then the general share. Each keeps the
        // real intent in EXTRA_INTENT, as a chooser intent does.
        assertEquals(2, phone.outside.size());
        Intent toApp = phone.outside.get(0).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", toApp.getPackage());
        Intent share = phone.outside.get(1).intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The video goes out as a content URI, and reading it through the resolver yields all 5632
        // bytes of the file.
        assertEquals("content", uri.getScheme());
        assertEquals(5632, play.getContentResolver().openInputStream(uri).available());
    }

    @Test
    public void playerWithoutAVideoShowsNoSize() {
        // Built with no intent, so there is no video path and the label falls back to "0 byte".
        VideoActPlay play = Robolectric.buildActivity(VideoActPlay.class).setup().get();
        assertEquals("0 byte", ((TextView) play.findViewById(R.id.video_size)).getText());
    }
}
