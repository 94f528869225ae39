package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.activity.PreAct;

/**
 * "No frame", then the frame overlays; a tap puts the tapped one over the preview.
 */
public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public static final int[] FRAMES = {-1, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    private final PreAct activity;

    public FrameAdapter(PreAct activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        int frame = FRAMES[position];
        view.setText(frame == -1 ? activity.getString(R.string.no_frame) : "");
        view.setBackgroundResource(frame == -1 ? R.drawable.thumb_bg : frame);
        view.setTag(frame);
        view.setSelected(frame == activity.app.frameResId);
        view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return FRAMES.length;
    }

    @Override
    public void onClick(View v) {
        activity.setFrame((Integer) v.getTag());
        notifyDataSetChanged();
    }
}
