package com.evlavo.champion.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.evlavo.champion.interfaces.OnVideoSizeObtainedListener;

import java.util.ArrayList;

/**
 * A centred VideoView that starts or pauses on a tap and reports play state, completion and
 * readiness to its listeners.
 */
public class VideoViewPlayer extends FrameLayout {

    public interface VideoPlayListener {
        void onVideoPlayStateChange(boolean isPlaying);

        void onVideoPlayerCompleted();

        void setOnPreparedListener();
    }

    private VideoView videoView;
    private final ArrayList<VideoPlayListener> listeners = new ArrayList<>();

    public VideoViewPlayer(Context context) {
        super(context);
        init(context);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoViewPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> play(!isPlaying()));
        videoView.setOnCompletionListener(mp -> {
            for (VideoPlayListener listener : listeners) {
                listener.onVideoPlayStateChange(false);
                listener.onVideoPlayerCompleted();
            }
        });
    }

    public void addOnVideoPlayStateChangeListener(VideoPlayListener listener) {
        listeners.add(listener);
    }

    /**
     * Loads the video and, once it is ready, moves to startTime (ms), reports this view's size and
     * the video's size, and tells the listeners it is prepared.
     */
    public void setVideoPath(String path, long startTime, OnVideoSizeObtainedListener sizeListener) {
        videoView.setOnPreparedListener(mp -> {
            videoView.seekTo((int) startTime);
            if (sizeListener != null) {
                sizeListener.onVideoSizeObtained(getWidth(), getHeight(), mp.getVideoWidth(), mp.getVideoHeight());
            }
            for (VideoPlayListener listener : listeners) {
                listener.setOnPreparedListener();
            }
        });
        videoView.setVideoPath(path);
    }

    public void play(boolean play) {
        if (play) {
            videoView.start();
        } else {
            videoView.pause();
        }
        for (VideoPlayListener listener : listeners) {
            listener.onVideoPlayStateChange(play);
        }
    }

    /**
     * Moves to time (ms) first, then plays or pauses.
     */
    public void play(boolean play, long time) {
        videoView.seekTo((int) time);
        play(play);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * Position of the video in ms.
     */
    public long getVideoTimePassed() {
        return videoView.getCurrentPosition();
    }
}
