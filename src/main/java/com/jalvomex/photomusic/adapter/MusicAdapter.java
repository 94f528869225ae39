/*
 * One row per MusicItem value, in enum order. The CHOSEN row shows the title of app.selectedSong,
 * and each other row shows the melody label with its musicId. A tap stops PreAct's music, creates
 * and starts a MediaPlayer for the row, and stores it as activity.preparedPlayer. It also records
 * the row as activity.selectedMusic, which the rebind shows as activated.
 */
package com.jalvomex.photomusic.adapter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.audio.melody.data.MusicItem;
import com.jalvomex.photomusic.activity.PreAct;

/**
 * The chosen song, then the bundled melodies; a tap plays the tapped one and marks it for OK.
 */
public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private final PreAct activity;

    public MusicAdapter(PreAct activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_activated_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        // values() order fixes the row order, so position 0 is the first constant.
        MusicItem music = MusicItem.values()[position];
        if (music == MusicItem.CHOSEN) {
            // With no song chosen, the CHOSEN row has no text.
            view.setText(activity.app.selectedSong != null ? activity.app.selectedSong.title : null);
        } else {
            view.setText(activity.getString(R.string.melody_str) + " " + music.musicId);
        }
        view.setTag(music);
        view.setActivated(music == activity.selectedMusic);
        view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return MusicItem.values().length;
    }

    @Override
    public void onClick(View v) {
        MusicItem music = (MusicItem) v.getTag();
        activity.stopMusic();
        if (music == MusicItem.CHOSEN) {
            if (activity.app.selectedSong != null) {
                // With no song chosen, no player is created here, yet selectedMusic still becomes
                // CHOSEN.
                activity.preparedPlayer = MediaPlayer.create(activity, Uri.parse(activity.app.selectedSong.path));
            }
        } else {
            activity.preparedPlayer = MediaPlayer.create(activity, music.getResId());
        }
        // MediaPlayer.create returns null when the source cannot be opened, and then nothing is
        // started.
        if (activity.preparedPlayer != null) {
            activity.preparedPlayer.start();
        }
        activity.selectedMusic = music;
        // Rebinding every row moves the activated state to the tapped row.
        notifyDataSetChanged();
    }
}
