package com.jalvomex.photomusic.activity;

/**
 * On the UI thread once SettingThemeThread has set the song.
 */
final class ThemeReadyRunnable implements Runnable {
    final SettingThemeThread thread;

    ThemeReadyRunnable(SettingThemeThread thread) {
        super();
        this.thread = thread;
    }

    public final void run() {
        new UiThreadRunnable(this.thread.activity).run();
    }
}
