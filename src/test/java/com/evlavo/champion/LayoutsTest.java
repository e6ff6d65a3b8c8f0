/*
 * Inflates every layout file found under src/main/res/layout through an inflater themed with the
 * app's theme, collecting each failure instead of stopping at the first, so one run reports every
 * broken layout together.
 */
package com.evlavo.champion;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app's theme: the views' classes exist and their attributes resolve. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The theme wrapper lets attributes that refer to the theme resolve as they would inside
        // the app.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<>();
        File[] files = new File("src/main/res/layout").listFiles();
        for (File f : files) {
            String name = f.getName().replace(".xml", "");
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            // A layout whose root is merge can only inflate when attached, so this text check
            // chooses the third argument.
            boolean merge = Files.readString(f.toPath()).contains("<merge");
            try {
                inflater.inflate(id, new FrameLayout(context), merge);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Keeps the test from passing vacuously when the folder yields few or no layouts.
        assertTrue(files.length > 100);
        // The message lists each failed layout name with its exception, one per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
