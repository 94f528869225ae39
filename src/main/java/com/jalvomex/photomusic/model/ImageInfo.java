package com.jalvomex.photomusic.model;

/**
 * A picked photo or a title card, as a file.
 */
public class ImageInfo {
    public String path;
}
