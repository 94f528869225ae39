/*
 * Binds one thumbnail per FRAMES entry. -1 is the no-frame choice, shown as text on the plain
 * thumbnail; any other entry shows that frame as the background. The tag holds the entry, a tap
 * passes it to PreAct.setFrame, and the item equal to app.frameResId is shown selected.
 */
package com.jalvomex.photomusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.activity.PreAct;

/**
 * "No frame", then the frame overlays; a tap puts the tapped one over the preview.
 */
public class FrameAdapter extends ThumbAdapter {
    public static final int[] FRAMES = {-1, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};
    public FrameAdapter(PreAct activity) {
        super(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView view = (TextView) holder.itemView;
        int frame = FRAMES[position];
        view.setText(frame == -1 ? activity.getString(R.string.no_frame) : "");
        // A frame entry needs no text, so its label is blank and only the drawable shows.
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
        // Rebinding all items moves the selected state to the new frame.
        notifyDataSetChanged();
    }
}
