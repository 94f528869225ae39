/*
 * Lists the .mp4 files of FfmpegFileUtil.videoDir by name, newest modified first, and opens
 * VideoActPlay with the tapped file's absolute path. The videos list and the shown names are built
 * in the same order, so one list position indexes both.
 */
package com.jalvomex.photomusic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The videos made, newest first; a tap plays one.
 */
public class VideoActAlbum extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private final ArrayList<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_album);
        File[] files = FfmpegFileUtil.videoDir.listFiles((dir, name) -> name.endsWith(".mp4"));
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // and tvEmpty shows.
        if (files != null) {
            videos.addAll(Arrays.asList(files));
        }
        // Comparing b before a sorts by descending lastModified, so the newest file comes first.
        Collections.sort(videos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView list = (ListView) findViewById(R.id.lvVideos);
        list.setEmptyView(findViewById(R.id.tvEmpty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(new Intent(this, VideoActPlay.class).putExtra(Intent.EXTRA_TEXT, videos.get(position).getAbsolutePath()));
    }
}
