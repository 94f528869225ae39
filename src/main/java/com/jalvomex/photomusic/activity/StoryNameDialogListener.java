/*
 * Checks the story name typed in PreAct's name dialog before a video is made. The text is stored
 * in outputName even when it is rejected. An empty name, or one whose .mp4 already exists in
 * videoDir, shows a toast and refocuses the field. Any other name starts creation through
 * PreAct.startVideoCreation.
 */
package com.jalvomex.photomusic.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;

final class StoryNameDialogListener implements android.content.DialogInterface.OnClickListener {
    final PreAct activity;
    final EditText editView;

    StoryNameDialogListener(PreAct activity, EditText editView) {
        super();
        this.activity = activity;
        this.editView = editView;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.activity.outputName = this.editView.getText().toString();
        if(this.activity.outputName.equals("")) {
            Toast.makeText(this.activity, R.string.please_enter_story_name_, Toast.LENGTH_SHORT).show();
            this.editView.setFocusable(true);
            this.editView.setSelected(true);
        } else {
            // For the name "trip" this checks videoDir/trip.mp4.
            if(new File(FfmpegFileUtil.videoDir, this.activity.outputName + ".mp4").exists()) {
                Toast.makeText(this.activity, R.string.video_name_already_exist_, Toast.LENGTH_SHORT).show();
                this.editView.setFocusable(true);
                this.editView.setSelected(true);
            } else {
                PreAct.startVideoCreation(this.activity, this.editView);
            }
        }
    }
}
