/*
 * After each edit, parses the text as seconds and converts it to ms, then to waveform pixels. The
 * result goes into startPos or endPos, depending on whether startText or endText has focus, and
 * the display is redrawn.
 */
package com.jalvomex.photomusic.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Seconds typed into the start or end text move that marker.
 */
final class TimeTextWatcher implements TextWatcher {
    final SongActEdit activity;

    TimeTextWatcher(SongActEdit activity) {
        super();
        this.activity = activity;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        SongActEdit edit = this.activity;
        try {
            // For example, "2.5" gives 2500 ms. Text that is not a number, empty text included,
            // throws NumberFormatException and is ignored.
            int position = edit.waveformView.millisecsToPixels((int) (Double.parseDouble(s.toString()) * 1000));
            if (edit.startText.hasFocus()) {
                edit.startPos = position;
            } else if (edit.endText.hasFocus()) {
                edit.endPos = position;
            } else {
                // A change made while neither text has focus moves no marker and skips the redraw.
                return;
            }
            edit.updateDisplay();
        } catch (NumberFormatException e) {
        }
    }
}
