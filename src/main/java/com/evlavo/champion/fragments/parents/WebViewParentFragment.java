/*
 * Shows the page from getUrl in a WebView with JavaScript and DOM storage enabled, holding a
 * loading view until the first page finishes. A custom WebViewClient keeps navigation inside the
 * WebView, sends tel: links to the dialer, and shows a bundled error page when a load fails. It
 * also decides SSL errors by comparing the server certificate with one stored in the app's assets.
 * A pageLoadFailed flag, shared between the client callbacks and onBackPressed, controls how back
 * behaves.
 */
package com.evlavo.champion.fragments.parents;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evlavo.champion.App;
import com.evlavo.champion.R;
import com.evlavo.champion.helpers.AlertHelper;
import com.evlavo.champion.utils.LogUtil;
import com.evlavo.champion.utils.UiUtil;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public abstract class WebViewParentFragment extends ParentFragment {
    /**
     * Asset file name of the certificate that server certificates are compared against in
     * onReceivedSslError.
     */
    public static final String CERT_EVLAVO = "evlavoNew.cer";
    private WebView wv;
    private boolean pageLoadFailed = false;


    private FrameLayout mLayout;

    @Override
    public boolean onBackPressed() {
        // Once a load fails the error page is showing, so back exits until another page starts
        // loading and the flag is cleared.
        if (pageLoadFailed) {
            return true;
        }
        // With page history, back goes to the previous page and false is returned. With no
        // history, true is returned.
        if (wv.canGoBack()) {
            LogUtil.i("wv can go back");
            wv.goBack();

            return false;
        }
        LogUtil.i("wv can not go back");
        return true;
    }

    @Override
    public void hasArguments(Bundle arguments) {
    }

    @Override
    public int loadLayout() {
        return R.layout.fragment_web_view;
    }

    @Override
    public void findViews(View rootView) {
        wv = rootView.findViewById(R.id.web_view);
        mLayout = rootView.findViewById(R.id.round_corners_layout);

        // A null title leaves the action bar title as it was.
        if (getTitle() != null) {
            setActionBarTitle(getTitle());
        }
        setMainBackgroundColor();

    }

    public void setMainBackgroundColor() {
        setMainBackGround(R.color.white);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void afterViewsFound(Bundle savedInstanceState) {
        if (AlertHelper.getInstance() != null) {
            // The loading view is held here and released in onPageFinished.
            AlertHelper.getInstance().holdView(null, UiUtil.getStringSafe(R.string.loading_please_wait), 3000, getActivity());
        }

        wv.setBackgroundColor(Color.WHITE);

        final WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        wv.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tel: link opens the dialer and reloads the current page. Any other URL is
                // loaded in this same WebView, so links never leave the app.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    view.reload();
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Loading the error page itself must not clear the flag that onReceivedError set,
                // or back would walk history again while the error page is showing.
                if (!"file:///android_asset/error.html".equals(url)) {
                    pageLoadFailed = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (AlertHelper.getInstance() != null)
                    try {
                        // releaseView runs on every finished page, including the error page, and
                        // its exceptions are caught so the client keeps working.
                        AlertHelper.getInstance().releaseView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // Form resubmission is always accepted without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e("Failed to load page!");
                // The flag is set before the error page loads, and onPageStarted keeps it set for
                // that URL.
                pageLoadFailed = true;
                wv.loadUrl("file:///android_asset/error.html");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LogUtil.e("onReceivedSslError");
                CertificateFactory cf = null;
                try {
                    cf = CertificateFactory.getInstance("X.509");
                    InputStream caInput = App.instance.getAssets().open(CERT_EVLAVO);
                    Certificate ca = cf.generateCertificate(caInput);
                    caInput.close();
                    LogUtil.w("SSL Certificate error.");
                    // Proceeds only when the server certificate is byte-for-byte identical to the
                    // asset certificate. Any mismatch, or any exception while reading the asset,
                    // cancels the request and shows the error page.
                    if (isPinnedCertificate(error.getCertificate(), ca)) {
                        LogUtil.i("certificate is ok");
                        // Ignore the error
                        handler.proceed();
                    } else {
                        LogUtil.i("certificate is wrong");
                        // Cancel request if certificates are not equal
                        handler.cancel();
                        wv.loadUrl("file:///android_asset/error.html");

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Cancel request if error occuired on certificate import
                    handler.cancel();
                    wv.loadUrl("file:///android_asset/error.html");
                }

            }
        });
        LogUtil.e("getUrl() = " + getUrl());
        wv.loadUrl(getUrl());
    }

    private static boolean isPinnedCertificate(SslCertificate sslCertificate, Certificate pinned) throws Exception {
        // Returns false for a null certificate or on SDK versions below Q, because
        // SslCertificate.getX509Certificate requires Q. On those versions every SSL error is
        // therefore cancelled.
        if (sslCertificate == null || pinned == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        X509Certificate served = sslCertificate.getX509Certificate();
        // Compares the DER encodings of the two certificates, so only an exact copy of the stored
        // certificate matches.
        return served != null && Arrays.equals(served.getEncoded(), pinned.getEncoded());
    }

    public abstract String getUrl();

    public abstract String getTitle();

    public WebView getWebView() {
        return this.wv;
    }

    public float getRoundCorners() {
        return 0;
    }


}
