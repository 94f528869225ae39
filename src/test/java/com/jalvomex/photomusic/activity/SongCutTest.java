/*
 * Drives the music cutter end to end on Robolectric: each test goes from the start screen through
 * two picked photos and the preview's music dialog to the cutter, with songs registered in a fake
 * media store. The helpers `open` and `addSongs` are shared, and songs must be added before
 * `open`, since the cutter lists them when it starts. The tests then check the range cut that
 * becomes the preview song, the retry path of a failing cut, the search filter, and the next and
 * previous buttons.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MediaStoreProvider;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.Phone;
import com.videolib.libffmpeg.FfmpegFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The music cutter, opened from the preview's music dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SongCutTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final Phone phone = new Phone();
    /**
     * Registered under the "media" authority, so the app's media store queries reach this provider
     * and its rows can be counted afterwards.
     */
    final MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

    /**
     * From the start with two photos, to the cutter opened by the preview's music dialog, its
     * songs listed.
     */
    SongActEdit open() {
        phone.start();
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"));
        PreAct pre = phone.toPreview();
        // The edit button opens the edit panel, and only from there can the music button open the
        // music dialog.
        pre.findViewById(R.id.imgEditImage).performClick();
        pre.findViewById(R.id.img_edit_music).performClick();
        phone.settle();
        // The dialog's cut button is what starts the cutter activity.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ca_cut_music).performClick();
        phone.settle();
        SongActEdit edit = phone.top(SongActEdit.class);
        // The cutter sets its adapter only once its song list has loaded, so this waits up to 10 s
        // for that rather than reading the list at once.
        phone.waitFor("the songs", () -> edit.adapter != null, 10000);
        return edit;
    }

    /**
     * These three rows give the list order Alpha, Beta, Gamma that the later tests rely on for the
     * first song, the search counts and the next and previous ends.
     */
    void addSongs() {
        media.addSong("Alpha", Phone.song(tmp.getRoot(), "Alpha", 10).getPath());
        media.addSong("Beta", Phone.song(tmp.getRoot(), "Beta", 3).getPath());
        media.addSong("Gamma", Phone.song(tmp.getRoot(), "Gamma", 4).getPath());
    }

    @Test
    public void cutRangeOfASongBecomesThePreviewSong() {
        addSongs();
        SongActEdit edit = open();
        assertEquals(3, edit.adapter.getItemCount());
        assertEquals("Alpha", edit.songNameText.getText());
        // Selecting 2000 to 7000 ms of Alpha should leave a cut of 7000 − 2000 = 5000 ms, which is
        // checked below within 100 ms.
        edit.rangeSeekBar.setSelectedMinValue(2000);
        edit.rangeSeekBar.setSelectedMaxValue(7000);
        edit.findViewById(R.id.tv_add_music).performClick();
        phone.waitFor("the cut song", () -> phone.top() instanceof PreAct, 30000);

        // The cut is written as audio.mp3 in the ffmpeg temp directory and replaces the selected
        // song's path, but the preview keeps showing the source title.
        File audio = new File(FfmpegFileUtil.tempDir, "audio.mp3");
        assertEquals(5000, Phone.durationMs(audio.getPath()), 100);
        MyApplication app = MyApplication.getInstance();
        assertEquals(audio.getPath(), app.selectedSong.path);
        PreAct pre = phone.top(PreAct.class);
        assertEquals("Alpha", ((TextView) pre.findViewById(R.id.txt_music)).getText());
        assertTrue(pre.playbackRunner.isRunning);
        // Three songs were added, so a fourth row means the cut file was added to the media store.
        assertTrue(media.rows.size() == 4);
    }

    @Test
    public void failedCutRetriesOnceReencodingThenGivesUp() throws Exception {
        // A 4 s sine WAV renamed to .mp3, so its extension doesn't match its content.
        File wav = Phone.ffmpeg(new File(tmp.getRoot(), "wave.wav"), "-f", "lavfi", "-i", "sine=duration=4");
        File named = new File(tmp.getRoot(), "Wave.mp3");
        assertTrue(wav.renameTo(named));
        media.addSong("Wave", named.getPath());
        // 4000 zero bytes, which the shadow media player is also set to reject with an
        // IOException.
        File broken = new File(tmp.getRoot(), "Broken.mp3");
        Files.write(broken.toPath(), new byte[4000]);
        media.addSong("Zero", broken.getPath());
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("no media"));
        SongActEdit edit = open();
        edit.findViewById(R.id.iv_next).performClick();
        // The range is set by hand to 0 to 4000 ms with the whole span selected before cutting the
        // song moved to by next.
        edit.rangeSeekBar.setRangeValues(0, 4000);
        edit.rangeSeekBar.setSelectedMaxValue(4000);
        edit.findViewById(R.id.tv_add_music).performClick();
        phone.waitFor("the failures", () -> edit.getString(R.string.cut_music_failed).equals(ShadowToast.getTextOfLatestToast()), 30000);
        // After the failed try and its re-encoding retry, the cutter gives up: the re-encode flag
        // is false again and the cutter stays on top.
        assertFalse(edit.forceReencode);
        assertTrue(phone.top() instanceof SongActEdit);

        edit.findViewById(R.id.iv_previous).performClick();
        // Going back to the renamed WAV, a 0 to 3000 ms cut succeeds, and the new selected song
        // lasts 3000 ms ± 100.
        edit.rangeSeekBar.setSelectedMaxValue(3000);
        edit.findViewById(R.id.tv_add_music).performClick();
        phone.waitFor("the re-encoded cut", () -> phone.top() instanceof PreAct, 30000);
        assertEquals(3000, Phone.durationMs(MyApplication.getInstance().selectedSong.path), 100);
    }

    @Test
    public void searchKeepsTheMatchingSongs() {
        addSongs();
        SongActEdit edit = open();
        // Matching ignores case: "b" keeps only Beta, while "A" keeps all three, since each title
        // holds an a.
        edit.onQueryTextChange("b");
        assertEquals(1, edit.adapter.getItemCount());
        edit.onQueryTextChange("A");
        assertEquals(3, edit.adapter.getItemCount());
        edit.onQueryTextChange("gam");
        RecyclerView list = edit.findViewById(R.id.rvMusicList);
        phone.settle();
        // Clicking the single row left by "gam" makes Gamma the current song, and an empty query
        // restores all three rows.
        list.getChildAt(0).performClick();
        assertEquals("Gamma", edit.currentSong.title);
        edit.onQueryTextChange("");
        assertEquals(3, edit.adapter.getItemCount());
    }

    @Test
    public void nextPreviousStopAtTheEndsAndPlayPreviewsTheRange() {
        addSongs();
        SongActEdit edit = open();
        View next = edit.findViewById(R.id.iv_next);
        // From Alpha, three nexts give Beta, Gamma, then Gamma again, so the list doesn't wrap;
        // the three previous clicks likewise end on Alpha.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals("Gamma", edit.currentSong.title);
        edit.findViewById(R.id.iv_previous).performClick();
        edit.findViewById(R.id.iv_previous).performClick();
        edit.findViewById(R.id.iv_previous).performClick();
        assertEquals("Alpha", edit.currentSong.title);
        phone.settle();
        assertTrue(edit.previewPlayer.isPlaying());

        // A selected range of only 900 ms (4000 to 4900) is refused with a "failed" toast.
        edit.rangeSeekBar.setSelectedMinValue(4000);
        edit.rangeSeekBar.setSelectedMaxValue(4900);
        edit.findViewById(R.id.tv_add_music).performClick();
        assertEquals("failed", ShadowToast.getTextOfLatestToast());
    }
}
