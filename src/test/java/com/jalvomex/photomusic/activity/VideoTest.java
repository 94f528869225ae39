/*
 * Tests saving the preview as a video with the real ffmpeg and ffprobe binaries. `save` builds a
 * three-photo preview with a frame, names the video in the save dialog and checks that the
 * progress screen shows the trimmed name. The tests then wait for the finished video and check its
 * streams, length and border, cancel the run midway, or check that a failed run leaves an earlier
 * file of the same name in place.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.Phone;
import com.jalvomex.photomusic.service.SerVideoCre;
import com.videolib.libffmpeg.FfmpegFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.stream.Collectors;

/**
 * Saving the preview as a video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final Phone phone = new Phone();
    /**
     * The video is written to the ffmpeg video directory under the name typed in the save dialog.
     */
    final File trip = new File(FfmpegFileUtil.videoDir, "Trip.mp4");

    /**
     * From the start: three photos, melody 1, frame 1, 2 s per photo, then NEXT with the name.
     */
    PreAct save(String name) {
        phone.start();
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"), Phone.photo(tmp.getRoot(), "lime"));
        PreAct pre = phone.toPreview();
        pre.findViewById(R.id.imgSetFrame).performClick();
        RecyclerView frames = PreviewTest.list(pre, R.id.rvFrame);
        // The second row of the frame list is frame_1, whose pixels are compared with the video's
        // border later.
        frames.getChildAt(1).performClick();
        pre.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
        phone.clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The progress screen shows the name trimmed, so "Trip " becomes Trip.
        assertEquals(name.trim(), ((TextView) phone.top(ProAct.class).findViewById(R.id.tvVideoName)).getText());
        return pre;
    }

    static String probe(String... args) throws Exception {
        Process probe = new ProcessBuilder(args).start();
        // Output lines are joined with commas, so ffprobe's CSV lines for two streams read as one
        // string.
        return new BufferedReader(new InputStreamReader(probe.getInputStream())).lines().collect(Collectors.joining(","));
    }

    @Test
    public void savedPreviewBecomesAVideoThatOpensInThePlayer() throws Exception {
        PreAct pre = save("Trip");
        phone.waitFor("the video", () -> phone.top() instanceof VideoActPlay, 120000);
        assertEquals(trip.getPath(), phone.top().getIntent().getStringExtra(Intent.EXTRA_TEXT));
        // One video stream at the app's frame size followed by one audio stream is expected.
        assertEquals("video," + MyApplication.frameWidth + "," + MyApplication.frameHeight + ",audio", probe("ffprobe",
                "-v", "error", "-show_entries", "stream=codec_type,width,height", "-of", "csv=p=0", trip.getPath()));
        String[] end = pre.endTimeText.getText().toString().split(":");
        // The preview's m:ss end time is turned into seconds, so "0:06" gives 6, and must match
        // the video's length within 1 s.
        assertEquals(Integer.parseInt(end[0]) * 60 + Integer.parseInt(end[1]), Phone.durationMs(trip.getPath()) / 1000.0, 1.0);

        // The video frame at 1 s is extracted as a PNG to sample the border.
        Bitmap still = BitmapFactory.decodeFile(Phone.ffmpeg(new File(tmp.getRoot(), "still.png"), "-ss", "1", "-i", trip.getPath(), "-frames:v", "1").getPath());
        int border = still.getPixel(MyApplication.frameWidth / 2, 4);
        int frame = BitmapFactory.decodeResource(pre.getResources(), R.drawable.frame_1).getPixel(80, 2);
        // Each colour channel may differ by up to 30 from the frame image, allowing for loss from
        // video encoding.
        assertEquals(Color.red(frame), Color.red(border), 30);
        assertEquals(Color.green(frame), Color.green(border), 30);
        assertEquals(Color.blue(frame), Color.blue(border), 30);
    }

    @Test
    public void cancelStopsTheVideoAndReturnsHome() throws Exception {
        save("Trip");
        phone.top(ProAct.class).onBackPressed();
        phone.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(phone.top() instanceof MainAct);
        // Confirming the cancel returns to the main screen, stops the video service and removes
        // the partial file.
        assertFalse(phone.services.containsKey(SerVideoCre.class));
        assertFalse(trip.exists());
    }

    @Test
    public void aFailedVideoLeavesAnEarlierOneOfTheSameName() throws Exception {
        // The existing file holds these 16 bytes, and its unchanged length after the failure shows
        // it was kept.
        Files.write(trip.toPath(), "an earlier video".getBytes());
        save("Trip ");
        TextView percent = phone.top(ProAct.class).findViewById(R.id.tvPercent);
        String failed = percent.getContext().getString(R.string.video_failed);
        // The progress text switches to the failure string when the run fails, waited on for up to
        // 120 s.
        phone.waitFor("the failure", () -> failed.equals(percent.getText().toString()), 120000);
        assertEquals(16, trip.length());
    }
}
