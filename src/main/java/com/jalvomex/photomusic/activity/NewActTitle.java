package com.jalvomex.photomusic.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.util.AdsUtils;

/**
 * The title screen: a start and an end card, each a frame and a title, before the preview.
 */
public class NewActTitle extends AppCompatActivity implements View.OnClickListener {
    private static ViewGroup buttonBar;
    private static View gallery;
    boolean tabSelecting = true;
    int selectedTab = 0;
    int selectedAction;
    ViewPager viewPager;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.st_title_frames);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new StartFrameFrag() : new EndFrameFrag();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.start_frame));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.end_frame));
        tabLayout.addOnTabSelectedListener(new FrameTabSelectedListener(this));
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        buttonBar = (ViewGroup) findViewById(R.id.llButtons);
        gallery = findViewById(R.id.svGallery);
        findViewById(R.id.imgEditGallery).setOnClickListener(this);
        LinearLayout frames = (LinearLayout) findViewById(R.id.llGallery);
        for (int i = 0; i < TitleCardFrag.TITLE_FRAMES.length; i++) {
            ImageView frame = new ImageView(this);
            frame.setImageResource(TitleCardFrag.TITLE_FRAMES[i]);
            frame.setTag(i);
            frame.setOnClickListener(this);
            frames.addView(frame);
        }
        interstitialAd = AdsUtils.createInterstitial(this, getString(R.string.admob_full_id));
        interstitialAd.setAdListener(new NewActTitleAdListener(this));
        MyApplication.screenState = 2;
    }

    /**
     * Marks the pressed button of the bottom bar; the frame gallery shows with its button.
     */
    static void selectButton(int id) {
        for (int i = 0; i < buttonBar.getChildCount(); i++) {
            buttonBar.getChildAt(i).setSelected(buttonBar.getChildAt(i).getId() == id);
        }
        gallery.setVisibility(id == R.id.imgEditGallery ? View.VISIBLE : View.GONE);
    }

    /**
     * The gallery button, or a frame of the gallery for the card of the current tab.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgEditGallery) {
            selectButton(R.id.imgEditGallery);
        } else if (this.selectedTab == 0) {
            StartFrameFrag.getInstance().setFrame((Integer) v.getTag());
        } else {
            EndFrameFrag.getInstance().setFrame((Integer) v.getTag());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_title, menu);
        return true;
    }

    /**
     * Done goes through the interstitial; NewActTitleAdListener goes on once it is closed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            selectedAction = R.id.action_done;
            interstitialAd.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void onDoneClicked() {
        new AlertDialog.Builder(this, R.style.Theme_MovieMaker_AlertDialog)
                .setMessage(R.string.create_preview_question)
                .setPositiveButton(R.string.st_yes, new PreviewDialogClickListener(this))
                .setNegativeButton(R.string.st_no, null)
                .show();
    }

    static void loadInterstitial(NewActTitle act) {
        act.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
