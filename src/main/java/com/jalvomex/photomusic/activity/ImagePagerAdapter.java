/*
 * Supplies pages for a ViewPager, each a plain ImageView whose background is the drawable id at
 * its position in imageIds. Pages are added in instantiateItem and removed in destroyItem, and the
 * returned ImageView itself is the key that isViewFromObject matches.
 */
package com.jalvomex.photomusic.activity;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Pro.MahaPro.videos.videomaker09.R;

final class ImagePagerAdapter extends PagerAdapter {
    final MainAct activity;
    final int[] imageIds = new int[0];

    ImagePagerAdapter(MainAct activity) {
        super();
        this.activity = activity;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((ImageView)object);
    }

    public final int getCount() {
        return this.imageIds.length;
    }

    public final Object instantiateItem(ViewGroup container, int position) {
        Context context = this.activity;
        ImageView imageView = new ImageView(context);
        // Padding is read in pixels from padding_medium and used on all four sides.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.padding_medium);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setBackgroundResource(this.imageIds[position]);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    public final boolean isViewFromObject(View view, Object object) {
        // Reference identity: a page matches only the exact ImageView created for it.
        return view == ((ImageView)object);
    }
}
