/*
 * Parses an HTML string into styled text, passing the legacy mode flag on Android N and later and
 * using the older single-argument call before.
 */
package com.evlavo.champion.helpers;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlHelper {

    public static Spanned fromHtml(String source){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
}
