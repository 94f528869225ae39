package com.jalvomex.photomusic.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.Pro.MahaPro.videos.videomaker09.R;

final class DurationViewHolder extends RecyclerView.ViewHolder {
    final DurationAdapter adapter;
    final RadioButton radioButton;

    DurationViewHolder(DurationAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.radioButton = (RadioButton) view.findViewById(R.id.radioButton);
    }
}
