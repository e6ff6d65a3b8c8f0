/*
 * Shows a charging-station map page in a WebView, with a button that opens CarBookFragment.
 * JavaScript and geolocation are on, but location is granted only to origins whose scheme, host
 * and port match STATION_MAP_URL. The WebViewClient keeps ordinary links inside the WebView, hands
 * dial and navigation links to other apps, reveals the booking button when a page finishes, and on
 * a load error swaps the page for an animation and a message. onBackPressed walks back through the
 * WebView history, restoring the page views, before it lets the fragment close.
 */
package com.evlavo.champion.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.customs.ButtonWithProgress;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.managers.CountlyAnalyticsManager;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

public class ElectricStationFragment extends ParentFragment
{
    /**
     * Resolved from string resources when the class is first loaded. It is used as the title, the
     * analytics window and the navigation source.
     */
    public static String WINDOW_NAME = UiUtil.getStringSafe(R.string.electric_charge_station);
    private static final String STATION_MAP_URL = "https://chargepoint.example";
    private WebView wv;
    private LottieAnimationView lottieAnimationView;
    private TextView textView;
    private ConstraintLayout carBookBtnLayout;
    private ButtonWithProgress carBookButton;

    @Override
    public void onStop()
    {
        super.onStop();
        // A window-close event is logged every time the fragment stops, not only when it is
        // removed.
        CountlyAnalyticsManager.logWindowClose(WINDOW_NAME);
    }

    @Override
    public void hasArguments(Bundle arguments)
    {
    }

    @Override
    public int loadLayout()
    {
        return R.layout.fragment_electric;
    }

    @Override
    public void findViews(View rootView)
    {
        wv = rootView.findViewById(R.id.web_view_el);
        lottieAnimationView = rootView.findViewById(R.id.lottie_electro);
        textView = rootView.findViewById(R.id.text_view_el);
        carBookBtnLayout = rootView.findViewById(R.id.carbook_button_layout);
        carBookButton = rootView.findViewById(R.id.carbook_button);
    }

    @Override
    public void afterViewsFound(Bundle savedInstanceState)
    {
        setActionBarTitle(WINDOW_NAME);
        toggleHamburgerMenu(false);
        wv.setBackgroundColor(Color.BLACK);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setGeolocationEnabled(true);

        wv.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
            {

                // Passing false for retain means the decision is not remembered, so every
                // geolocation prompt asks again. Location is allowed only for the map's own
                // origin.
                callback.invoke(origin, isStationMapOrigin(origin), false);
            }

        });

        wv.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Dial links open the dialer and are never loaded in the page. A missing dialer
                // app is only logged, and the page reloads either way.
                if (url.startsWith("tel:"))
                {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));

                    try
                    {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e)
                    {
                        LogUtil.e("No app to handle phone link");
                    }
                    view.reload();
                    return true;
                }
                else if (url.startsWith("https://waze.com/ul?ll="))
                {
                    // The activity is started from the application object, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context. These
                    // links are never loaded in the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.instance.startActivity(intent);
                    view.reload();
                    return true;
                }
                // Every other URL is loaded in the same WebView, so navigation never leaves the
                // screen.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // The booking button's layout appears once any page has finished loading.
                carBookBtnLayout.setVisibility(View.VISIBLE);
                // Releases a loading hold held by AlertHelper. Any exception is printed and
                // ignored so the page still shows.
                if (AlertHelper.getInstance() != null)
                {
                    try
                    {
                        AlertHelper.getInstance().releaseView();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend)
            {
                // resubmit the form when asked
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                // Replaces the page and booking controls with an animation and a message. Repeat
                // mode 2 and count -1 match ValueAnimator's REVERSE and INFINITE, so the animation
                // plays back and forth without end.
                LogUtil.e("Failed to load page!");
                wv.setVisibility(View.GONE);
                carBookBtnLayout.setVisibility(View.GONE);
                carBookButton.setVisibility(View.GONE);
                carBookBtnLayout.setBackgroundColor(App.instance.getResources().getColor(R.color.black));
                lottieAnimationView.setVisibility(View.VISIBLE);
                lottieAnimationView.setRepeatMode(2);
                lottieAnimationView.setRepeatCount(-1);
                lottieAnimationView.playAnimation();
                textView.setVisibility(View.VISIBLE);
            }
        });

        wv.loadUrl(STATION_MAP_URL);

        carBookButton.setOnClickListener(view ->
        {
            mFragmentsManager.applyReplacement(
                    new Replacement(CarBookFragment.class).withAnimation().addToBackStack(),
                    WINDOW_NAME,
                    CarBookFragment.WINDOW_NAME);

        });
    }

    private static boolean isStationMapOrigin(String origin)
    {
        if (origin == null)
        {
            return false;
        }
        Uri originUri = Uri.parse(origin);
        Uri mapUri = Uri.parse(STATION_MAP_URL);
        return mapUri.getScheme() != null
                && mapUri.getScheme().equalsIgnoreCase(originUri.getScheme())
                && mapUri.getHost() != null
                && mapUri.getHost().equalsIgnoreCase(originUri.getHost())
                && mapUri.getPort() == originUri.getPort();
    }

    @Override
    public boolean onBackPressed()
    {
        // Restores the views that onReceivedError hid before going back in history. Returning
        // false keeps the fragment, and true lets it close once there is no history.
        if (wv.canGoBack())
        {
            LogUtil.i("wv can go back");
            lottieAnimationView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            wv.setVisibility(View.VISIBLE);
            carBookButton.setVisibility(View.VISIBLE);
            wv.goBack();
            return false;
        }
        else
        {
            LogUtil.i("wv can not go back");
            return true;
        }
    }

}
