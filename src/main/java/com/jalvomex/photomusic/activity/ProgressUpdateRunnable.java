/*
 * Runs on VideoActPlay's progressHandler. While the video plays, it sets the seek bar and time
 * text from the position, then reposts itself after 100 ms. Once the video is not playing, it
 * stops reposting.
 */
package com.jalvomex.photomusic.activity;

/**
 * While the video plays, every 100 ms: the bar (in percent) and the time follow its position.
 */
final class ProgressUpdateRunnable implements Runnable {
    final VideoActPlay activity;

    ProgressUpdateRunnable(VideoActPlay activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        VideoActPlay play = this.activity;
        if (play.videoView.isPlaying()) {
            int position = play.videoView.getCurrentPosition();
            int duration = play.videoView.getDuration();
            // The 100L makes the product a long, so large positions cannot overflow int. For
            // example, 45000 of 90000 ms gives 50. A zero duration gives 0.
            play.seekBar.setProgress(duration > 0 ? (int) (position * 100L / duration) : 0);
            int seconds = position / 1000;
            play.currentTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            play.progressHandler.postDelayed(this, 100);
        }
    }
}
