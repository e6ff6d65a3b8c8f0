/*
 * Reads a raw resource fully into a String, decoding it as UTF-8 through a 1024-char buffer. If
 * reading throws IOException, the stack trace is printed and whatever text was read up to then is
 * returned, possibly empty.
 */
package com.evlavo.champion.helpers;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class JsonHelper {
    public static String loadJSONStringFromRow(Context context, int rawId) {
        String json;
        InputStream is = context.getResources().openRawResource(rawId);

        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the resource stream in finally runs on both the success and failure
                // paths; the reader wraps this same stream.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        json = writer.toString();
        return json;
    }
}
