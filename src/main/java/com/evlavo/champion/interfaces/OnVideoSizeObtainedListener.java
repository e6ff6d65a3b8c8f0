/*
 * Callback that receives two width and height pairs: width and height, then video_width and
 * video_height.
 */
package com.evlavo.champion.interfaces;

public interface OnVideoSizeObtainedListener {
    void onVideoSizeObtained(int width, int height, int video_width, int video_height);
}
