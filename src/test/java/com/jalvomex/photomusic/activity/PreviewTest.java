/*
 * Tests the preview slideshow, reached from the start through the picker and the title screen with
 * three one-colour photos. The made frames are read from MyApplication.imagePaths. For three
 * photos there are (3 - 1) * 22 + 1 = 45 of them, the same count Phone.toPreview waits for. The
 * tests cover the seek bar range and how playback walks it, the theme, frame and duration pickers,
 * editing photos, the back dialog, low storage, and the melody and name dialogs.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.Phone;
import com.jalvomex.photomusic.service.SerCreatorIma;
import com.videolib.libffmpeg.FfmpegFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The preview slideshow and its theme, frame and duration pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final Phone phone = new Phone();
    /**
     * The shared application object holds the photos, the frames, the chosen song, theme and
     * frame, which the tests read directly.
     */
    final MyApplication app = MyApplication.getInstance();

    /**
     * From the start with three photos and no titles, to the preview with all its frames.
     */
    PreAct open() {
        phone.start();
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"), Phone.photo(tmp.getRoot(), "lime"));
        return phone.toPreview();
    }

    /**
     * Decodes a frame file from disk and returns its centre pixel. Used to compare a frame before
     * and after a theme change.
     */
    static int centre(String path) {
        Bitmap frame = BitmapFactory.decodeFile(path);
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
    }

    static RecyclerView list(PreAct pre, int id) {
        RecyclerView list = pre.findViewById(id);
        // RecyclerView items exist as child views only after measure and layout. A 2000 px box
        // gives them room, so getChildAt can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    @Test
    public void slideshowPlaysFramesWithMusicAndTapToggles() {
        phone.start();
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"), Phone.photo(tmp.getRoot(), "lime"));
        // Same steps as Phone.toPreview, but it stops at the screen without waiting for every
        // frame, so the loader can still be seen.
        phone.top().onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        phone.settle();
        phone.clickDialog(DialogInterface.BUTTON_POSITIVE);
        phone.waitFor("the preview", () -> phone.top() instanceof PreAct, 20000);
        PreAct pre = phone.top(PreAct.class);
        assertEquals(View.VISIBLE, pre.loaderView.getVisibility());
        // For three photos the bar has two slots of subSteps + 21 ticks each, plus subSteps more
        // for the last photo.
        assertEquals(2 * (MyApplication.subSteps + 21) + MyApplication.subSteps, pre.seekBar.getMax());

        // Playback must move past tick 30, and by then the loader is gone and the default melody
        // plays.
        phone.waitFor("playback", () -> pre.progress > 30, 60000);
        assertEquals(View.GONE, pre.loaderView.getVisibility());
        assertTrue(pre.musicPlayer.isPlaying());
        assertEquals("Melody 1", ((TextView) pre.findViewById(R.id.txt_music)).getText());

        pre.findViewById(R.id.video_clicker).performClick();
        // While paused, 400 ms pass with progress unchanged and the music stopped. The second tap
        // starts both moving again.
        int paused = pre.progress;
        phone.pass(400);
        assertEquals(paused, pre.progress);
        assertFalse(pre.musicPlayer.isPlaying());
        pre.findViewById(R.id.video_clicker).performClick();
        phone.pass(400);
        assertTrue(pre.progress > paused);

        // dragging the bar to the hold of the second photo shows it
        phone.waitFor("all frames", () -> app.imagePaths.size() == 45, 60000);
        // Pauses first, so only the drag moves the bar.
        pre.findViewById(R.id.video_clicker).performClick();
        pre.onStartTrackingTouch(pre.seekBar);
        pre.seekBar.setProgress(MyApplication.subSteps + 21 + 3);
        pre.onStopTrackingTouch(pre.seekBar);
        // The second photo is blue, so its centre needs a high blue value and a low red one. The
        // condition is polled until it holds.
        phone.waitFor("the second photo", () -> pre.previewImage.getDrawable() instanceof BitmapDrawable
                && Color.blue(centre(pre)) > 200 && Color.red(centre(pre)) < 50, 10000);
    }

    /**
     * Centre pixel of the bitmap the preview shows now, as opposed to a file on disk.
     */
    static int centre(PreAct pre) {
        Bitmap shown = ((BitmapDrawable) pre.previewImage.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void playbackWalkMatchesTheSlotsOfTheBar() {
        PreAct pre = open();
        // Pausing the runner leaves only the test to move the preview.
        pre.playbackRunner.pause();
        int ticks = pre.seekBar.getMax();
        int[][] slots = new int[ticks][];
        // First pass: jumping the bar to each tick records which frame index and hold index that
        // tick maps to.
        for (int p = 0; p < ticks; p++) {
            pre.onProgressChanged(pre.seekBar, p, false);
            slots[p] = new int[]{pre.imageIndex, pre.subIndex};
        }
        // The last tick must reach frame 44, the last of the 45 frames.
        assertEquals(44, slots[ticks - 1][0]);
        pre.onProgressChanged(pre.seekBar, 0, false);
        pre.isSeeking = true;
        // Second pass: from tick 0, each advanceFrame call must step through the same slots
        // recorded in the first pass.
        for (int p = 0; p < ticks; p++) {
            assertEquals("slot at tick " + p, slots[p][0], pre.imageIndex);
            assertEquals("hold at tick " + p, slots[p][1], pre.subIndex);
            pre.advanceFrame();
        }
    }

    @Test
    public void anotherThemeRemakesTheFrames() {
        PreAct pre = open();
        // Centre colour of frame 11 under the first theme, compared with the remade frame 11 at
        // the end.
        int fade = centre(app.imagePaths.get(11));
        // Waits until playback is past the first photo's slot, so the restart to 0 below can be
        // seen.
        phone.waitFor("the second photo", () -> pre.progress > MyApplication.subSteps + 21, 60000);
        pre.findViewById(R.id.imgEditAddImage).performClick();
        // Item 1 of the theme list selects THEMES[1].
        list(pre, R.id.rvThemes).getChildAt(1).performClick();
        phone.settle();
        assertEquals(SerCreatorIma.THEMES[1], app.getSelectedTheme());
        // the bar and the song start again at once, the time with the new theme's first slide
        assertEquals(0, pre.seekBar.getProgress());
        assertEquals(0, pre.musicPlayer.getCurrentPosition());
        assertTrue(pre.musicPlayer.isPlaying());
        phone.waitFor("the first new slide", () -> pre.progress > 0, 60000);
        assertEquals("00:00", pre.timeText.getText());
        phone.waitFor("new frames", () -> app.imagePaths.size() == 45, 60000);
        // The remade frame 11 must differ from the one under the old theme.
        assertNotEquals(fade, centre(app.imagePaths.get(11)));
    }

    @Test
    public void frameAndSecondsPerPhotoChangeThePreview() {
        PreAct pre = open();
        pre.findViewById(R.id.imgSetFrame).performClick();
        // Frame item 1 sets frame_1 and shows it over the preview. Item 0 sets -1 and clears the
        // overlay.
        list(pre, R.id.rvFrame).getChildAt(1).performClick();
        assertEquals(R.drawable.frame_1, app.frameResId);
        assertNotNull(((ImageView) pre.findViewById(R.id.ivFrame)).getDrawable());
        list(pre, R.id.rvFrame).getChildAt(0).performClick();
        assertEquals(-1, app.frameResId);
        assertNull(((ImageView) pre.findViewById(R.id.ivFrame)).getDrawable());

        pre.findViewById(R.id.imgEditSetTime).performClick();
        // Three photos end at 00:05 by default. Duration item 3 sets 4 s per photo, moving the end
        // to 00:11 and the bar max to 2 * 100 + subSteps, with playback still running.
        assertEquals("00:05", pre.endTimeText.getText());
        list(pre, R.id.rvDuration).getChildAt(3).performClick();
        assertEquals(4f, pre.secondsPerImage, 0);
        assertEquals("00:11", pre.endTimeText.getText());
        assertEquals(2 * 100 + MyApplication.subSteps, pre.seekBar.getMax());
        assertTrue(pre.playbackRunner.isRunning);
    }

    @Test
    public void editPhotosReturnsToThePicker() {
        PreAct pre = open();
        // Edit, then edit photos, goes back to the home screen with the frames cleared. It sends a
        // second picker request, the first coming from pickPhotos.
        pre.findViewById(R.id.imgEditImage).performClick();
        pre.findViewById(R.id.img_edit_image).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof MainAct);
        assertTrue(app.imagePaths.isEmpty());
        assertEquals("android.intent.action.GET_CONTENT", phone.outside.get(phone.outside.size() - 1).intent.getAction());
        assertEquals(2, phone.outside.size());
    }

    @Test
    public void backAsksThenClosesAndLowStorageWarns() {
        PreAct pre = open();
        // The negative button keeps the preview. The positive one closes it, and the frame service
        // is stopped, which makes Phone destroy and drop it.
        pre.onBackPressed();
        phone.clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(pre.isFinishing());
        pre.onBackPressed();
        phone.clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(phone.top() instanceof MainAct);
        assertFalse(phone.services.containsKey(SerCreatorIma.class));

        // A second run from the start, on the same phone, reaches a new preview.
        pre = open();
        // Only 2 free blocks are left, so the save request must show the low storage alert instead
        // of naming the video.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 2, 2);
        pre.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
        assertEquals(pre.getString(R.string.low_storage_alert),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText());
    }

    /**
     * Opens the music dialog through the edit menu and returns its list of built-in melodies.
     */
    RecyclerView openMusicDialog(PreAct pre) {
        pre.findViewById(R.id.imgEditImage).performClick();
        pre.findViewById(R.id.img_edit_music).performClick();
        phone.settle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.rcv_music_default);
    }

    @Test
    public void melodyDialogChangesOrKeepsTheSong() throws Exception {
        PreAct pre = open();
        File temp = new File(FfmpegFileUtil.tempDir, "temp.mp3");
        // The chosen song is played from temp.mp3 in the library's temp directory, starting with
        // Melody 1.
        assertEquals(temp.getPath(), app.selectedSong.path);
        assertEquals("Melody 1", app.selectedSong.title);

        RecyclerView melodies = openMusicDialog(pre);
        assertEquals(4, melodies.getAdapter().getItemCount());
        // Item 2 starts a trial player.
        melodies.getChildAt(2).performClick();
        assertTrue(pre.preparedPlayer.isPlaying());
        // OK releases the trial player and switches to Melody 2. It copies music2.mp3 over
        // temp.mp3 and restarts playback near tick 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        phone.settle();
        assertNull(pre.preparedPlayer);
        assertEquals("Melody 2", app.selectedSong.title);
        assertEquals("Melody 2", ((TextView) pre.findViewById(R.id.txt_music)).getText());
        assertArrayEquals(Files.readAllBytes(new File("src/main/res/raw/music2.mp3").toPath()), Files.readAllBytes(temp.toPath()));
        assertTrue(pre.playbackRunner.isRunning);
        assertTrue(pre.progress < 5);

        // Trying item 3 and then cancelling keeps Melody 2, releases the trial player and leaves
        // playback running.
        openMusicDialog(pre).getChildAt(3).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        phone.settle();
        assertNull(pre.preparedPlayer);
        assertEquals("Melody 2", app.selectedSong.title);
        assertTrue(pre.playbackRunner.isRunning);
    }

    @Test
    public void nameDialogRefusesBlankAndExistingNames() throws Exception {
        PreAct pre = open();
        // An existing Trip.mp4 makes "Trip" a taken name.
        new File(FfmpegFileUtil.videoDir, "Trip.mp4").createNewFile();
        for (String name : new String[]{"", "Trip"}) {
            pre.onOptionsItemSelected(new RoboMenuItem(R.id.item_save));
            // The name field is the first EditText found in the dialog's view tree.
            Phone.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(name);
            phone.clickDialog(DialogInterface.BUTTON_POSITIVE);
            assertEquals(pre.getString(name.isEmpty() ? R.string.please_enter_story_name_ : R.string.video_name_already_exist_),
                    ShadowToast.getTextOfLatestToast());
        }
        // Neither refused name may start the video service, and the preview stays on top.
        assertTrue(phone.services.keySet().stream().noneMatch(type -> type.getSimpleName().equals("SerVideoCre")));
        assertTrue(phone.top() instanceof PreAct);
    }
}
