package com.jalvomex.photomusic.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvomex.photomusic.model.SongItem;
import com.jalvomex.photomusic.util.SongSelectListener;

import java.util.ArrayList;

/**
 * The device's songs by title; a tap chooses the tapped song.
 */
final class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    final SongActEdit activity;
    final Context context;
    final ArrayList songs;
    final SongSelectListener listener;
    /**
     * The songs that the search lets through.
     */
    final ArrayList shown = new ArrayList();

    SongListAdapter(SongActEdit activity, Context context, ArrayList songs, SongSelectListener listener) {
        super();
        this.activity = activity;
        this.context = context;
        this.songs = songs;
        this.listener = listener;
        this.shown.addAll(songs);
    }

    /**
     * Shows the songs whose title holds the text, in any case; an empty text shows all.
     */
    static void filterSongs(SongListAdapter adapter, String text) {
        adapter.shown.clear();
        for (Object song : adapter.songs) {
            String title = ((SongItem) song).title;
            if (title != null && title.toLowerCase().contains(text.toLowerCase())) {
                adapter.shown.add(song);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongItem song = (SongItem) this.shown.get(position);
        ((TextView) holder.itemView).setText(song.title);
        holder.itemView.setTag(song);
        holder.itemView.setOnClickListener(this);
    }

    public final int getItemCount() {
        return this.shown.size();
    }

    /**
     * The song's place in the whole list, which the screen indexes.
     */
    public final void onClick(View v) {
        this.listener.selectSong(this.songs.indexOf(v.getTag()), true);
    }
}
