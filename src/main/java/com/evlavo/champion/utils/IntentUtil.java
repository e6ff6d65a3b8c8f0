/*
 * Builds intents for dialing, opening map and store links, viewing web pages and picking a gallery
 * image, and starts the dialer for callers. The two call methods share one path: they wrap
 * makeCallIntent and start it on the given context. When no app can handle it, they show a short
 * toast and record an analytics event through Countly.
 */
package com.evlavo.champion.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.HashMap;

import ly.count.android.sdk.Countly;

/**
 * Contains intent factory methods.
 * Whenever you want to create an intent - you do it here.
 */
public class IntentUtil {


    /**
     * Dials the fixed number the same way callNumber does; a null context does nothing.
     */
    public static void callMoked(Context ctx){
        if (ctx != null){
            try {
                ctx.startActivity(IntentUtil.makeCallIntent("035550123"));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(ctx, "\u05d4\u05d7\u05d9\u05d9\u05d2\u05df \u05dc\u05d0 \u05e0\u05de\u05e6\u05d0", Toast.LENGTH_SHORT).show();
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "IntentHelper");
                segmentation.put("error_string", "Device doesnt have dialer!");
                Countly.sharedInstance().recordEvent("android_unexpected_device_behavior", segmentation, 1);
            }
        }
    }

    /**
     * A null context is ignored. If no dialer app exists, the failure is reported to the user and
     * to Countly instead of being thrown.
     */
    public static void callNumber(Context ctx, String phoneNumber){
        if (ctx != null){
            try {
                ctx.startActivity(IntentUtil.makeCallIntent(phoneNumber));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(ctx, "\u05d4\u05d7\u05d9\u05d9\u05d2\u05df \u05dc\u05d0 \u05e0\u05de\u05e6\u05d0", Toast.LENGTH_SHORT).show();
                HashMap<String, String> segmentation = new HashMap<>();
                segmentation.put("action_name", "IntentHelper");
                segmentation.put("error_string", "Device doesnt have dialer!");
                Countly.sharedInstance().recordEvent("android_unexpected_device_behavior", segmentation, 1);
            }
        }
    }
    
    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed.
     */
    public static Intent makeCallIntent(String phoneNumber) {
        String intentString = "tel:" + phoneNumber;
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(intentString));
        return intent;
    }

    public static Intent makeWazeIntent(double latItu, double lngItu) {
        // The coordinates are joined with Java's double-to-string conversion; for example, 32.08
        // and 34.78 give the query value 32.08,34.78.
        String intentString = "https://waze.com/ul?ll="+latItu+","+ lngItu;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(intentString));
    }

    public static Intent makeWazeInstallIntent() {
        String intentString = "market://details?id=com.waze";
        return new Intent(Intent.ACTION_VIEW, Uri.parse(intentString));
    }

    public static Intent makeOpenUrlInBrowserIntent(String url){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static Intent makeOpenGalleryIntent(){
            return  new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

    }

}
