/*
 * Lists the activity's speedOptions as radio buttons, one row per entry in array order, and gives
 * each row a DurationClickListener carrying that row's value.
 */
package com.jalvomex.photomusic.activity;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.Pro.MahaPro.videos.videomaker09.R;

final class DurationAdapter extends RecyclerView.Adapter {
    final PreAct activity;

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DurationViewHolder viewHolder = (DurationViewHolder)holder;
        float val = this.activity.speedOptions[position];
        // With a value of 2.0 the text reads "2.0 " followed by the st_second string.
        viewHolder.radioButton.setText(String.format("%.1f " + this.activity.getString(R.string.st_second), val));
        // Checked only on exact float equality with secondsPerImage; setting false on the other
        // rows also clears state left on a recycled holder.
        viewHolder.radioButton.setChecked(val == this.activity.secondsPerImage);
        viewHolder.radioButton.setOnClickListener(new DurationClickListener(this, val));
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DurationViewHolder(this, this.activity.inflater.inflate(R.layout.item_list_dur, parent, false));
    }

    DurationAdapter(PreAct activity) {
        super();
        this.activity = activity;
    }

    public final int getItemCount() {
        return this.activity.speedOptions.length;
    }
}
