/*
 * Checks the title screen shown after picking photos, which has a start card and an end card on
 * two pager tabs and a frame gallery. Each frame picked from the gallery applies to the card on
 * the current page. A titled start card is rendered as an image that leads the preview's list, and
 * an untitled end card is left out of that list.
 */
package com.jalvomex.photomusic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The title screen between the picked photos and the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private NewActTitle open(Phone phone) {
        phone.start();
        phone.pickPhotos(Phone.photo(tmp.getRoot(), "red"), Phone.photo(tmp.getRoot(), "blue"));
        // Picking photos is expected to land on the title screen, which is returned for the test
        // to drive.
        return phone.top(NewActTitle.class);
    }

    @Test
    public void titledStartCardLeadsThePreviewAndUntitledEndCardIsLeftOut() {
        Phone phone = new Phone();
        NewActTitle title = open(phone);
        title.findViewById(R.id.imgEditGallery).performClick();
        // The gallery button shows the frame gallery, and its second child picks title_frame_2 for
        // the start card on the current page.
        assertEquals(View.VISIBLE, title.findViewById(R.id.svGallery).getVisibility());
        ((LinearLayout) title.findViewById(R.id.llGallery)).getChildAt(1).performClick();
        ((EditText) StartFrameFrag.getInstance().getView().findViewById(R.id.etTitle)).setText("Trip");

        phone.toPreview();
        MyApplication app = MyApplication.getInstance();
        // Two photos plus the titled start card give three entries, and the untitled end card adds
        // none.
        assertEquals(3, app.imageInfos.size());
        Bitmap card = BitmapFactory.decodeFile(app.imageInfos.get(0).path);
        assertEquals(MyApplication.frameWidth, card.getWidth());
        assertEquals(MyApplication.frameHeight, card.getHeight());
        // The card is rendered at the video frame size, with the chosen frame's corner pixel
        // carried over unchanged.
        assertEquals(BitmapFactory.decodeResource(title.getResources(), R.drawable.title_frame_2).getPixel(5, 5), card.getPixel(5, 5));
        int white = 0;
        for (int x = 0; x < card.getWidth(); x++) {
            // The middle row must cross the white title text in more than 10 pixels.
            white += card.getPixel(x, card.getHeight() / 2) == Color.WHITE ? 1 : 0;
        }
        assertTrue("the title is drawn", white > 10);
    }

    @Test
    public void tabSwitchMovesPagerHidesTipAndResetsFrame() {
        Phone phone = new Phone();
        NewActTitle title = open(phone);
        TabLayout tabs = title.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        // The end card is given frame 2 before its tab is selected, to check that switching tabs
        // resets it to frame 1.
        EndFrameFrag.getInstance().setFrame(2);
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) title.findViewById(R.id.viewPager)).getCurrentItem());
        // Moving to page 1 hides the end card's tip but leaves the start card's tip visible.
        assertEquals(View.GONE, EndFrameFrag.tipLayout.getVisibility());
        assertEquals(View.VISIBLE, StartFrameFrag.tipLayout.getVisibility());
        assertEquals(R.drawable.title_frame_1, frameOf(EndFrameFrag.getInstance()));
        ((LinearLayout) title.findViewById(R.id.llGallery)).getChildAt(2).performClick();
        assertEquals(R.drawable.title_frame_3, frameOf(EndFrameFrag.getInstance()));
        assertEquals(R.drawable.title_frame_1, frameOf(StartFrameFrag.getInstance()));
    }

    private static int frameOf(Fragment card) {
        // The Robolectric shadow gives the resource id the card's frame drawable was created from,
        // so frames are compared by resource rather than by pixels.
        return shadowOf(((ImageView) card.getView().findViewById(R.id.ivTitleFrame)).getDrawable()).getCreatedFromResId();
    }
}
