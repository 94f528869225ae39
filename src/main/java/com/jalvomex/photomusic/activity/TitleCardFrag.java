/*
 * A fragment showing a frame image with a title field; subclasses are told through shown when the
 * view is made. setFrame keeps frameIndex and the shown image in step. render reads that index and
 * the typed title, so it needs onCreateView to have run first. render draws the frame stretched
 * over a frameWidth by frameHeight bitmap, centres the title on it in white, and saves it as a PNG
 * in the temp folder.
 */
package com.jalvomex.photomusic.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.Pro.MahaPro.videos.videomaker09.R;
import com.jalvomex.photomusic.MyApplication;
import com.jalvomex.photomusic.model.ImageInfo;
import com.videolib.libffmpeg.FfmpegFileUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A title card of the title screen: a frame of the gallery with the title the user types.
 */
abstract class TitleCardFrag extends Fragment {
    /**
     * frameIndex indexes this array, so it must stay within 0 to 2.
     */
    static final int[] TITLE_FRAMES = {R.drawable.title_frame_1, R.drawable.title_frame_2, R.drawable.title_frame_3};
    ImageView frameView;
    EditText titleText;
    int frameIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_title, container, false);
        frameView = (ImageView) view.findViewById(R.id.ivTitleFrame);
        titleText = (EditText) view.findViewById(R.id.etTitle);
        // Re-applies the kept index when the view is made again, so the chosen frame survives view
        // recreation.
        setFrame(frameIndex);
        shown(view.findViewById(R.id.tipLayout));
        return view;
    }

    /**
     * The card is made; tip is the hint over it.
     */
    abstract void shown(View tip);

    /**
     * Shows frame index of the gallery; 0 is the first.
     */
    void setFrame(int index) {
        frameIndex = index;
        // An index outside TITLE_FRAMES throws ArrayIndexOutOfBoundsException, and frameIndex has
        // then already changed.
        frameView.setImageResource(TITLE_FRAMES[index]);
    }

    /**
     * Draws the card, frameWidth x frameHeight, into a PNG of the temp folder; null when it has
     * no title.
     */
    ImageInfo render(String name) {
        String title = titleText.getText().toString().trim();
        // A blank or whitespace-only title gives no card.
        if (title.isEmpty()) {
            return null;
        }
        int width = MyApplication.frameWidth;
        int height = MyApplication.frameHeight;
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        Drawable frame = ContextCompat.getDrawable(frameView.getContext(), TITLE_FRAMES[frameIndex]);
        frame.setBounds(0, 0, width, height);
        frame.draw(canvas);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text is an eighth of the card height; for example, a 720 px high card gives 90 px
        // text.
        paint.setTextSize(height / 8f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so this baseline centres the glyphs vertically. With height 720,
        // ascent -70 and descent 20, the baseline is (720 + 70 - 20) / 2 = 385.
        canvas.drawText(title, width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint);
        // The current time in the name gives renders at different times different files.
        File file = new File(FfmpegFileUtil.tempDir, name + "_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // A failed write returns null, the same as a card with no title.
            return null;
        }
        ImageInfo info = new ImageInfo();
        info.path = file.getAbsolutePath();
        return info;
    }
}
