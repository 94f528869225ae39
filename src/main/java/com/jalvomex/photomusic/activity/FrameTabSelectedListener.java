/*
 * Reacts to a tab change on NewActTitle's frame tabs: it moves the ViewPager to the tab, records
 * it in selectedTab, selects the gallery button and resets the matching frame fragment to frame 0.
 */
package com.jalvomex.photomusic.activity;

import android.support.design.widget.TabLayout;
import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;

final class FrameTabSelectedListener implements TabLayout.OnTabSelectedListener {
    final NewActTitle activity;

    FrameTabSelectedListener(NewActTitle activity) {
        super();
        this.activity = activity;
    }

    public final void onTabSelected(TabLayout.Tab tab) {
        this.activity.tabSelecting = false;
        this.activity.viewPager.setCurrentItem(tab.getPosition());
        this.activity.selectedTab = tab.getPosition();
        NewActTitle.selectButton(R.id.imgEditGallery);
        // Tab 0 goes to the start-frame fragment and any other position to the end-frame fragment;
        // that fragment's tip is hidden first if it is visible.
        if(this.activity.selectedTab == 0) {
            if(StartFrameFrag.tipLayout.getVisibility() == View.VISIBLE) {
                StartFrameFrag.tipLayout.setVisibility(View.GONE);
            }

            StartFrameFrag.getInstance().setFrame(0);
        }
        else {
            if(EndFrameFrag.tipLayout.getVisibility() == View.VISIBLE) {
                EndFrameFrag.tipLayout.setVisibility(View.GONE);
            }

            EndFrameFrag.getInstance().setFrame(0);
        }
    }

    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
