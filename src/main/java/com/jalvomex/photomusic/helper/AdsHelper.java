package com.jalvomex.photomusic.helper;

/**
 * The video player makes one; it holds nothing yet.
 */
public class AdsHelper {
}
