/*
 * Shows a tracking web page in a WebView and keeps its session cookies between visits.
 * hasArguments reads the URL, licence number and phone from a JSON bundle string. findViews then
 * restores any cookie string saved under the licence number, loads the page, and saves the cookies
 * again after each page finish or console message. Both cookie methods build the preferences key
 * from licenseNum, so findViews relies on hasArguments having set it and url first. The exit
 * action button and back handling either return to a main screen or finish the activity.
 */
package com.evlavo.champion.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlavo.champion.R;
import com.evlavo.champion.activities.MainActivity;
import com.evlavo.champion.data.Replacement;
import com.evlavo.champion.fragments.parents.ParentFragment;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.utils.SharedPrefsUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackerFragment extends ParentFragment {
    public static String JSON_DATA = "jsonDATA";
    public static String MOVE_TO_MAIN_SCREEN = "moveToMainScreen";

    /**
     * Stays empty if the bundle has no JSON or its "URL" key is missing, because the JSONException
     * is caught and the assignment never runs.
     */
    String url = "";
    String mutag, licenseNum, custPhone;
    WebView trackerContent;
    /**
     * Chooses the back behaviour: true replaces this screen with a main fragment, false finishes
     * the whole activity.
     */
    boolean moveToMainScreen = false;
    boolean pageLoadFinished = false;

    @Override
    public int loadLayout() {
        return R.layout.fragment_tracker;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("fff", "pageLoadFinished = " + pageLoadFinished);
    }

    @Override
    public void hasArguments(Bundle bundle) {
        if (bundle == null)
            return;
        try {
            // An empty or missing bundle string makes the JSONObject constructor throw. The keys
            // are read in order, so a missing key leaves it and every later field unset.
            JSONObject jsonDATA = new JSONObject(bundle.getString(JSON_DATA, ""));

            licenseNum = jsonDATA.getString("LicenseNum");
            custPhone = jsonDATA.getString("CustPhone");
            url = jsonDATA.getString("URL");
            mutag = jsonDATA.getString("Mutag");

            // The HTML-escaped "&amp;" becomes a literal "&" before loading. The pattern has no
            // regex metacharacters, so replaceAll matches it literally.
            url = url.replaceAll("&amp;", "&");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Read outside the try, so this flag is still applied when the JSON fails to parse.
        moveToMainScreen = bundle.getBoolean(MOVE_TO_MAIN_SCREEN, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onBackPressed() {
        MainActivity activity = (MainActivity) getActivity();
        // Clears the action button (empty label, hidden) before leaving this screen, so the
        // tracker's exit button does not stay on the next one.
        setActionButton("", false, null);
        if (moveToMainScreen) {
            // showNewUI picks between the two main screens. For example, with moveToMainScreen
            // true and showNewUI true, MainFragmentSafety replaces this fragment and the method
            // returns false.
            if (activity.showNewUI())
                mFragmentsManager.applyReplacement(new Replacement(MainFragmentSafety.class));
            else
                mFragmentsManager.applyReplacement(new Replacement(MainFragment.class));
        } else
            activity.finish();

        return !moveToMainScreen;
    }

    @Override
    public void findViews(View view) {
        trackerContent = view.findViewById(R.id.webView);

        Log.d("Cookies", "url to use = " + url);

        // The saved cookie must be in the CookieManager before loadUrl below, so the first request
        // already carries the stored session.
        setCookie();

        // From Lollipop, third-party cookies are enabled for this WebView only. Older versions
        // just accept cookies through the global setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            CookieManager.getInstance().setAcceptThirdPartyCookies(trackerContent, true);
        else
            CookieManager.getInstance().setAcceptCookie(true);
        trackerContent.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getCookies();

                // The exit button appears only once a page has finished loading. Tapping it
                // empties the stored licence and phone values and then runs the activity's back
                // handling.
                setActionButton(getString(R.string.exit_tracker_mode), true, new Runnable() {
                    @Override
                    public void run() {
                        pageLoadFinished = true;
                        SharedPrefsUtil.saveString("Tracker_License", "");
                        SharedPrefsUtil.saveString("Tracker_Phone", "");
                        requireActivity().onBackPressed();
                    }
                });
            }
        });
        trackerContent.setWebChromeClient(new WebChromeClient() {
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                Log.d("Cookies", "onConsoleMessage");
                getCookies();
                return super.onConsoleMessage(cmsg);
            }
        });

        // Cache and history are cleared so each visit fetches the page fresh. DOM storage and
        // JavaScript are enabled because the page may depend on them.
        trackerContent.clearCache(true);
        trackerContent.clearHistory();
        trackerContent.getSettings().setDomStorageEnabled(true);
        trackerContent.getSettings().setJavaScriptEnabled(true);
        trackerContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        trackerContent.loadUrl(url);
    }

    private void getCookies() {
        // Takes every cookie the CookieManager holds for the tracker URL and stores them as one
        // string, keyed by licence number. A later visit with the same licence restores them in
        // setCookie.
        String cookies = CookieManager.getInstance().getCookie(url);
        SharedPrefsUtil.saveString("TRACKER_TOKEN_" + licenseNum, cookies);
    }

    private void setCookie() {
        String sCookie = SharedPrefsUtil.getSavedString("TRACKER_TOKEN_" + licenseNum, "");
        // Nothing is set when no string was stored for this licence, so the page starts without a
        // session.
        if (sCookie.length() > 0)
            CookieManager.getInstance().setCookie(url, sCookie);
    }


    @Override
    public void afterViewsFound(Bundle bundle) {
        setActionBarTitle(getString(R.string.tracker_screen_bar_name));

        AlertHelper.getInstance().releaseView();
    }


}
