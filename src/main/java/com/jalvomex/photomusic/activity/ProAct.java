/*
 * Polls the static fields of SerVideoCre on the main thread and shows the percent on a bar and as
 * text. Once videoPath is set, it opens VideoActPlay with that path and closes this screen. If
 * percent is negative, it shows the failure text and stops polling. onCreate does the first poll
 * itself, each later poll is posted by the one before, and onDestroy removes the pending one. Back
 * goes through the cancel button's ExitConfirmClickListener.
 */
package com.jalvomex.photomusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.service.SerVideoCre;

/**
 * Shows how far SerVideoCre is with the video, then opens it in VideoActPlay.
 */
public class ProAct extends AppCompatActivity implements Runnable {
    private final Handler handler = new Handler();
    private TextView percentText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pro);
        ((TextView) findViewById(R.id.tvVideoName)).setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        percentText = (TextView) findViewById(R.id.tvPercent);
        progressBar = (ProgressBar) findViewById(R.id.pbVideo);
        findViewById(R.id.btnCancel).setOnClickListener(new ExitConfirmClickListener(this));
        MyApplication.screenState = 7;
        run();
    }

    /**
     * Follows the service every 200 ms until the video is made or has failed.
     */
    @Override
    public void run() {
        int percent = SerVideoCre.percent;
        // videoPath is checked before percent, so a finished video wins over any percent value
        // read in the same poll.
        if (SerVideoCre.videoPath != null) {
            startActivity(new Intent(this, VideoActPlay.class).putExtra(Intent.EXTRA_TEXT, SerVideoCre.videoPath));
            finish();
        } else if (percent < 0) {
            percentText.setText(R.string.video_failed);
        } else {
            percentText.setText(percent + " %");
            progressBar.setProgress(percent);
            // Only this branch reposts, so polling ends as soon as the video is done or has
            // failed.
            handler.postDelayed(this, 200);
        }
    }

    @Override
    public void onBackPressed() {
        findViewById(R.id.btnCancel).performClick();
    }

    @Override
    protected void onDestroy() {
        // Without this, the posted poll would keep touching views of a destroyed screen every 200
        // ms.
        handler.removeCallbacks(this);
        super.onDestroy();
    }
}
