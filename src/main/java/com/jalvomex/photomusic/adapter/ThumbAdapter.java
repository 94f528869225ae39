/*
 * Base of the frame and theme adapters. It holds the PreAct screen and inflates item_thumb for
 * every row; subclasses bind each row and take its clicks through onClick.
 */
package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.activity.PreAct;

/**
 * A row of the preview's thumbnails; a tap reaches onClick.
 */
abstract class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    final PreAct activity;

    ThumbAdapter(PreAct activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty anonymous subclass exists because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false)) {
        };
    }
}
