package com.evlavo.champion.customs;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows a page's fullscreen video in the given video layout. While it is shown, the normal
 * layout is hidden; back or the page's own exit brings it back.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface Callback {
        void onFullscreenStateChanged(boolean isFullScreen);

        void onProgressChanged(int progress);
    }

    private View activityNonVideoView;
    private ViewGroup activityVideoView;
    private VideoEnabledWebView webView;
    private Callback callback;

    private View videoView;
    private CustomViewCallback videoViewCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, VideoEnabledWebView webView, Callback callback) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.webView = webView;
        this.callback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        videoView = view;
        videoViewCallback = customViewCallback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        callback.onFullscreenStateChanged(true);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null) {
            return;
        }
        activityVideoView.removeView(videoView);
        activityVideoView.setVisibility(View.INVISIBLE);
        activityNonVideoView.setVisibility(View.VISIBLE);
        videoView = null;
        // Tells the page that the fullscreen view is gone, so its player leaves fullscreen too.
        videoViewCallback.onCustomViewHidden();
        callback.onFullscreenStateChanged(false);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        callback.onProgressChanged(newProgress);
    }

    /**
     * Leaves fullscreen video if it is shown. Returns whether back was used for that.
     */
    public boolean onBackPressed() {
        if (videoView != null) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
