package com.jalvomex.photomusic.activity;

import android.app.ProgressDialog;
import android.content.Intent;

import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageInfo;

/**
 * Off the UI thread: renders the cards that have a title, the start card first and the end card
 * last among the photos; then opens the preview in place of the title screen.
 */
final class PreviewCreateRunnable implements Runnable {
    final PreviewDialogClickListener listener;
    final ProgressDialog progressDialog;

    PreviewCreateRunnable(PreviewDialogClickListener listener, ProgressDialog progressDialog) {
        super();
        this.listener = listener;
        this.progressDialog = progressDialog;
    }

    public final void run() {
        final NewActTitle activity = this.listener.activity;
        final ImageInfo start = StartFrameFrag.getInstance().render("start");
        final ImageInfo end = EndFrameFrag.getInstance().render("end");
        activity.runOnUiThread(() -> {
            MyApplication app = MyApplication.getInstance();
            if (start != null) {
                app.imageInfos.add(0, start);
            }
            if (end != null) {
                app.imageInfos.add(end);
            }
            this.progressDialog.dismiss();
            activity.startActivity(new Intent(activity, PreAct.class));
            activity.finish();
        });
    }
}
