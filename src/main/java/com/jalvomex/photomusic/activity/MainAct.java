package com.jalvomex.photomusic.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageInfo;
import com.jalvomex.photomusic.util.AdsUtils;
import com.jalvomex.photomusic.util.AudioUtils;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The start screen: create a video from picked photos, or see the videos made.
 */
public class MainAct extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_PICK_IMAGES = 201;
    /**
     * Set when the user leaves the app from here; the other screens close when they come back.
     */
    public static boolean isMainFinishing = false;
    int selectedButtonId;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isMainFinishing = false;
        setContentView(R.layout.act_main);
        ((ViewPager) findViewById(R.id.viewPager)).setAdapter(new ImagePagerAdapter(this));
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
        findViewById(R.id.btnViewVideo).setOnClickListener(this);
        interstitialAd = AdsUtils.createInterstitial(this, getString(R.string.admob_full_id));
        interstitialAd.setAdListener(new MainActAdListener(this));
        if (!AudioUtils.hasPermission(this)) {
            ActivityCompat.requestPermissions(this, new String[]{AudioUtils.STORAGE_PERMISSION}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.screenState = 1;
        // The preview sent the user back to pick the photos again.
        if (MyApplication.editRequested) {
            MyApplication.editRequested = false;
            createVideo();
        }
    }

    /**
     * Both buttons go through the interstitial; MainActAdListener goes on once it is closed.
     */
    @Override
    public void onClick(View v) {
        selectedButtonId = v.getId();
        interstitialAd.show();
    }

    /**
     * Opens the system photo picker for several images.
     */
    void createVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, REQUEST_PICK_IMAGES);
    }

    void viewVideo() {
        startActivity(new Intent(this, VideoActAlbum.class));
    }

    static void loadInterstitial(MainAct act) {
        act.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The picked images become app.imageInfos, each copied into the temp folder, and the title
     * screen opens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(FfmpegFileUtil.tempDir, "photos");
        FfmpegFileUtil.deleteFile(dir);
        dir.mkdirs();
        ArrayList<ImageInfo> images = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            // A new name each time, so no cache shows an earlier photo of the same name.
            File file = new File(dir, System.currentTimeMillis() + "_" + i);
            try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int length; (length = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, length);
                }
                ImageInfo info = new ImageInfo();
                info.path = file.getAbsolutePath();
                images.add(info);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!images.isEmpty()) {
            MyApplication app = MyApplication.getInstance();
            app.imageInfos.clear();
            app.imageInfos.addAll(images);
            startActivity(new Intent(this, NewActTitle.class));
        }
    }

    @Override
    public void onBackPressed() {
        isMainFinishing = true;
        super.onBackPressed();
    }
}
