/*
 * Tests the start screen, driven through a Phone. It covers the launch, the photo picker request
 * being cancelled and then answered, the storage permission request when the grant is taken back,
 * leaving from the home screen, and the album of made videos. Each test builds its own Phone, so
 * each starts with the storage permission granted and an empty screen stack.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.Phone;
import com.jalvomex.photomusic.util.AudioUtils;
import com.videolib.libffmpeg.FfmpegFileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start screen, and the album of made videos.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startShowsHomeAndPickedPhotosLeadToTitleScreen() {
        Phone phone = new Phone();
        MainAct main = (MainAct) phone.start();
        assertEquals("Create video", ((android.widget.Button) main.findViewById(R.id.btnCreateVideo)).getText());
        // Phone grants the storage permission in its constructor, so the home screen has nothing
        // to ask for.
        assertNull(shadowOf(main).getLastRequestedPermission());

        main.findViewById(R.id.btnCreateVideo).performClick();
        phone.settle();
        // The picker belongs to another app, so Phone keeps its request in outside instead of
        // stacking a screen. Index 0 is the first and only request so far.
        Intent picker = phone.outside.get(0).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertTrue(picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Cancelling answers the last outside request with no data, and the home screen must still
        // be on top afterwards.
        phone.answer(Activity.RESULT_CANCELED, null);
        assertTrue(phone.top() instanceof MainAct);

        // pickPhotos presses Create video again, which adds a second picker request. It then
        // answers that request with a ClipData holding both photo files.
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"));
        phone.top(NewActTitle.class);
        MyApplication app = MyApplication.getInstance();
        assertEquals(2, app.imageInfos.size());
        // The picked photo's path is expected to lie under the library's temp directory rather
        // than the JUnit temporary folder it was made in.
        assertTrue(new File(app.imageInfos.get(1).path).getParentFile().getPath().startsWith(FfmpegFileUtil.tempDir.getPath()));
    }

    @Test
    public void storagePermissionIsAskedWhenMissing() {
        Phone phone = new Phone();
        // Denying after construction undoes Phone's grant, so start() must lead the home screen to
        // request the permission.
        shadowOf(phone.app).denyPermissions(AudioUtils.STORAGE_PERMISSION);
        Activity main = phone.start();
        assertEquals(AudioUtils.STORAGE_PERMISSION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void leavingFromHomeClosesEveryScreen() {
        Phone phone = new Phone();
        phone.start();
        phone.back();
        assertTrue(MainAct.isMainFinishing);
        // Each of these screens, built fresh after the home screen has been left, must report
        // finishing on its own.
        for (Class<? extends Activity> screen : new Class[]{PreAct.class, SongActEdit.class, VideoActPlay.class}) {
            assertTrue(screen.getSimpleName(), Robolectric.buildActivity(screen).setup().get().isFinishing());
        }
    }

    @Test
    public void albumListsMadeVideosNewestFirstAndPlaysOne() {
        Phone phone = new Phone();
        MainAct main = (MainAct) phone.start();
        File older = Phone.ffmpeg(new File(FfmpegFileUtil.videoDir, "Older.mp4"), "-f", "lavfi", "-i", "color=s=64x36:d=1");
        File newer = Phone.ffmpeg(new File(FfmpegFileUtil.videoDir, "Newer.mp4"), "-f", "lavfi", "-i", "color=s=64x36:d=1");
        // Puts the older file one minute behind the newer one, so the order never rests on how
        // close together the two ffmpeg runs ended.
        older.setLastModified(newer.lastModified() - 60000);
        main.findViewById(R.id.btnViewVideo).performClick();
        phone.settle();
        ListView list = phone.top(VideoActAlbum.class).findViewById(R.id.lvVideos);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Newer.mp4", list.getAdapter().getItem(0));
        // With the newest first, position 1 is the older video.
        list.performItemClick(null, 1, 1);
        phone.settle();
        assertEquals(older.getAbsolutePath(), phone.top(VideoActPlay.class).getIntent().getStringExtra(Intent.EXTRA_TEXT));
    }
}
