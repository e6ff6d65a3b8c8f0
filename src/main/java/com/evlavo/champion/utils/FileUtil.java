package com.evlavo.champion.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtil {

    /**
     * Starts true. The first time the external cache dir is unavailable, getPathToFile sets it
     * false, and from then on every call in this process uses rootDir.
     */
    public static boolean ExternalCacheDir = true;
    private static String rootDir = "/sdcard/Chevrolet";

    /**
     * Returns a file name from the url.
     * Example:
     * input: "http://files.example/test.jpg"
     * output: "test.jpg"
     */
    public static String getFileNameFromUrl(String url) {
        // split drops trailing empty parts, so "a/b/" gives "b". A query stays attached, e.g.
        // "x/test.jpg?v=1" gives "test.jpg?v=1".
        String[] temp = url.split("/");
        return temp[temp.length - 1];
    }

    public static String getPathToFile(Context ctx, String fileNameToSave) {

        if (ExternalCacheDir) {

            if (ctx.getExternalCacheDir() == null) {
                ExternalCacheDir = false;
                // Recurses at most once, since the flag is now false.
                return getPathToFile(ctx, fileNameToSave);
            }


            if (!ctx.getExternalCacheDir().exists())
                ctx.getExternalCacheDir().mkdirs();

            if (fileNameToSave != null)
                return ctx.getExternalCacheDir() + "/" + fileNameToSave;
            return ctx.getExternalCacheDir().toString();
        } else {

            File file = new File(rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }

            if (fileNameToSave != null)
                return rootDir + "/" + fileNameToSave;
            return rootDir;
        }

    }

    /**
     * Checks to see if the image is portrait or landscape
     *
     * @return true if the image height is not smaller than its width
     */
    public static boolean isImagePortrait(String mImagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the size is read; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImagePath, options);
        // A square image counts as portrait. If the file cannot be decoded, both sizes are -1, so
        // the result is true.
        boolean imageHeightIsBiggerThenWidth = options.outWidth <= options.outHeight;
        return imageHeightIsBiggerThenWidth;
    }


    /**
     * Checks if the given file exists and non empty.
     *
     * @param path file's path we want to check existence for.
     * @return true if file exists
     */
    public static boolean isFileExists(String path) {
        boolean isFileExists = false;

        File fileFromPath = new File(path);


        if (fileFromPath.exists()) {
            if (fileFromPath.length() == 0) {
                isFileExists = false;
            } else {
                isFileExists = true;
            }
        }

        return isFileExists;
    }
}
