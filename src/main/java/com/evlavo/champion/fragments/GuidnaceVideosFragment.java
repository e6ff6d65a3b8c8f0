/*
 * Plays guidance videos from a URL held in string resources, inside a VideoEnabledWebView.
 * afterViewsFound shows a loading hold, then wires a chrome client that toggles the window's
 * fullscreen flag and clears the video layout's black background once progress passes 75. It also
 * sets a WebViewClient that keeps links in the view, clears that background and releases the hold
 * when a page finishes. Back presses go first to the chrome client, then to the WebView history,
 * then to the parent.
 */
package com.evlavo.champion.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlavo.champion.R;
import com.evlavo.champion.customs.VideoEnabledWebChromeClient;
import com.evlavo.champion.customs.VideoEnabledWebView;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.utils.UiUtil;

public class GuidnaceVideosFragment extends ParentFragment
{
    public static String WINDOW_NAME = "סרטונים";

    View nonVideoLayout;
    ViewGroup videoLayout;

    private VideoEnabledWebView mVideoEnabledWebView;
    private VideoEnabledWebChromeClient mVideoEnabledWebChromeClient;
    /**
     * Makes sure the progress callback clears the background only once.
     */
    private boolean blackScreenHidden = false;

    @Override
    public void hasArguments(Bundle arguments)
    {
    }

    @Override
    public int loadLayout()
    {
        return R.layout.fragment_userguide;
    }

    @Override
    public void findViews(View rootView)
    {
        mVideoEnabledWebView = rootView.findViewById(R.id.webView);
        nonVideoLayout = rootView.findViewById(R.id.nonVideoLayout);
        videoLayout = rootView.findViewById(R.id.videoLayout);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState)
    {
        setActionBarTitle(UiUtil.getStringSafe(R.string.guidance_videos));
        toggleHamburgerMenu(false);
        // This hold is released in MyWebViewClient.onPageFinished.
        AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait));
        mVideoEnabledWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, mVideoEnabledWebView, new VideoEnabledWebChromeClient.Callback()
        {
            @Override
            public void onFullscreenStateChanged(boolean isFullScreen)
            {
                if (isFullScreen)
                {
                    // Sets or clears FLAG_FULLSCREEN on the activity window to match the chrome
                    // client's state. The fragment must still be attached.
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getActivity().getWindow().setAttributes(attrs);
                }
                else
                {
                    WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getActivity().getWindow().setAttributes(attrs);
                }
            }

            @Override
            public void onProgressChanged(int progress)
            {
                try
                {
                    // The black background stays until loading passes 75 percent.
                    if (progress > 75 && !blackScreenHidden)
                    {
                        videoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                        blackScreenHidden = true;
                    }
                }
                catch (Exception e)
                {
                    // If the background cannot be changed, for example when resources are
                    // unavailable after detaching, the error is printed and the screen is popped.
                    e.printStackTrace();
                    mFragmentsManager.popBackStack();
                }

            }
        });
        mVideoEnabledWebView.setWebChromeClient(mVideoEnabledWebChromeClient);
        mVideoEnabledWebView.setWebViewClient(new GuidnaceVideosFragment.MyWebViewClient());

        mVideoEnabledWebView.loadUrl(getUrl());
    }

    public String getUrl()
    {
        return UiUtil.getStringSafe(R.string.champion_guidance_video_url);
    }

    public String getTitle()
    {
        return UiUtil.getStringSafe(R.string.user_guide);
    }

    @Override
    public boolean onBackPressed()
    {

        // WebView history and the parent are used only when the chrome client does not consume the
        // press. This method returns true in every branch.
        if (!mVideoEnabledWebChromeClient.onBackPressed())
        {
            if (mVideoEnabledWebView.canGoBack())
            {
                mVideoEnabledWebView.goBack();
            }
            else
            {
                super.onBackPressed();

            }
        }
        return true;
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }


    /**
     * Keeps every link inside the video WebView. When a page finishes, it clears the background
     * even if progress never passed 75, and it releases the loading hold.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            try
            {
                videoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                if (AlertHelper.getInstance() != null)
                {
                    AlertHelper.getInstance().releaseView();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // As with the progress callback, a failure to update the view closes the screen.
                mFragmentsManager.popBackStack();
            }
        }
    }
}
