/*
 * Wraps the given text in a SpannableString with one underline span covering its full length.
 */
package com.evlavo.champion.helpers;

import android.text.SpannableString;
import android.text.style.UnderlineSpan;

public class SpannableHelper {
    public static SpannableString getUnderlineSpannable(String text){
        SpannableString spannableString = new SpannableString(text);

        spannableString.setSpan(new UnderlineSpan(),0,text.length(),0);
        return spannableString;
    }
}
