/*
 * Binds one text thumbnail per SerCreatorIma theme name and selects the one equal to
 * app.getSelectedTheme(). A tap stores the tapped name in app.selectedTheme, then resets the
 * playback runner, restarts the frames and starts playback again, in that order. Finally it
 * rebinds every row.
 */
package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.activity.PreAct;
import com.jalvomex.photomusic.service.SerCreatorIma;

/**
 * The slideshow themes; a tap makes the frames again with the tapped one.
 */
public class ThemeAdapter extends ThumbAdapter {
    public ThemeAdapter(PreAct activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        String theme = SerCreatorIma.THEMES[position];
        view.setText(theme);
        view.setTag(theme);
        view.setSelected(theme.equals(activity.app.getSelectedTheme()));
        view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return SerCreatorIma.THEMES.length;
    }

    @Override
    public void onClick(View v) {
        // The tag is the theme name that onBindViewHolder set.
        activity.app.selectedTheme = (String) v.getTag();
        activity.playbackRunner.reset();
        activity.restartFrames();
        activity.playbackRunner.start();
        notifyDataSetChanged();
    }
}
