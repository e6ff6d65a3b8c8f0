package com.evlavo.champion.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.Locale;

public class TextParserUtil {

    /**
     * Formats number using correct formatting
     *
     * @param num - number to format
     * @return {String} formatted number
     */
    public static String formatNumberString(String num) {
        if (num != null && num.length() > 0 && TextUtils.isDigitsOnly(num)) {
            NumberFormat fmt = NumberFormat.getNumberInstance(Locale.getDefault());
            // Digit strings of any length are formatted. Example: 1234567 formats
            // as 1,234,567 in an English locale. Signs and decimals are returned unchanged.
            BigInteger i = new BigInteger(num);
            num = fmt.format(i);
        }
        return num;
    }
}
