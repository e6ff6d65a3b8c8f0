/*
 * Static file utilities that delete a file by path and write a bitmap into the app's private image
 * directory, returning its path.
 */
package com.evlavo.champion.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;

import com.evlavo.champion.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {

    public static boolean deleteFileByPath(String filePath){

        File file = new File(filePath);

        // Returns false both when no file exists and when deletion fails.
        if(file.exists()){
            return file.delete();
        }

        return false;
    }

    public static String saveImage(Bitmap image){
        final ContextWrapper contextWrapper = new ContextWrapper(App.instance);

        File directory = contextWrapper.getDir("imageDir", Context.MODE_PRIVATE);
        // Create imageDir
        File file = new File(directory,System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(file);

            // Use the compress method on the BitMap object to write image to the OutputStream
            saved = image.compress(Bitmap.CompressFormat.PNG,100,fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if(fos!=null){
                    fos.close();
                }
            } catch (IOException e) {
                saved = false;
                e.printStackTrace();
            }
        }

        // If compression fails or the stream cannot be closed, the partial file is removed and
        // null is returned.
        if(!saved){
            file.delete();
            return null;
        }

        return file.getAbsolutePath();
    }
}
