/*
 * Replacement for the audio decoder library's SoundFile (not served), with the one member the app
 * calls. The app never loads a sound file, so no decoding is rebuilt: a SoundFile holds the byte
 * offsets of the frames it was given. See README.md.
 */
package com.audio.soundfile;

public class SoundFile {
    private final int[] frameOffsets;

    public SoundFile(int[] frameOffsets) {
        this.frameOffsets = frameOffsets;
    }

    /**
     * Byte offset of a frame in the file, or -1 for a frame the file doesn't hold.
     */
    public int getFrameByteOffset(int frame) {
        return frame >= 0 && frame < frameOffsets.length ? frameOffsets[frame] : -1;
    }
}
