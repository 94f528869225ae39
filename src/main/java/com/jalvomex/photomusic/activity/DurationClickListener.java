package com.jalvomex.photomusic.activity;

import android.view.View;

import com.jalvomex.photomusic.MyApplication;

/**
 * Sets the seconds per photo, then plays the preview again from its start.
 */
final class DurationClickListener implements View.OnClickListener {
    final DurationAdapter adapter;
    final float seconds;

    DurationClickListener(DurationAdapter adapter, float seconds) {
        super();
        this.adapter = adapter;
        this.seconds = seconds;
    }

    public final void onClick(View v) {
        PreAct activity = this.adapter.activity;
        activity.secondsPerImage = this.seconds;
        activity.app.setSecondsPerImage(this.seconds);
        activity.seekBar.setMax((activity.images.size() - 1) * (MyApplication.subSteps + 21) + MyApplication.subSteps);
        int totalTime = (int) (activity.images.size() * activity.secondsPerImage - MyApplication.secondsPerTick * 21.0F);
        activity.endTimeText.setText(String.format("%02d:%02d", totalTime / 60, totalTime % 60));
        activity.playbackRunner.reset();
        activity.playbackRunner.start();
        this.adapter.notifyDataSetChanged();
    }
}
