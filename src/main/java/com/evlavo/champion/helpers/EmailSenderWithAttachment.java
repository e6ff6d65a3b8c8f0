/*
 * Turns image files into Base64 text for an email request. The public entry point fills a caller's
 * array with the file names and the encoded contents, each joined by the same delimiter in path
 * order. One path is encoded as is. With several, their sizes are summed first, and above 3 MB
 * every image is downscaled by the same ratio into a temporary JPEG in the cache, which is deleted
 * after encoding.
 */
package com.evlavo.champion.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.evlavo.champion.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class EmailSenderWithAttachment {

    /**
     * Separator placed between names and between encoded files, not after the last one.
     */
    private static final String FILE_DELIMITER = "*FileDelimiter*";
    /**
     * Limit in MB on the summed size of several files before they are scaled down.
     */
    private static final double MAX_SIZE = 3d;

    private Context mContext;

    public EmailSenderWithAttachment(Context context){
        mContext = context;
    }

    /**
     * This method reads the file, translates it to a base 64 string and optionally deletes the file.
     *
     * @param file - is the file to encode.
     * @param toDelete - is a flag to indicate that the file is passed from compression, in order to delete it.
     * @return a String in Base64 format.
     */
    private String getStringBase64(File file, boolean toDelete) {

        if(file == null){
            return null;
        }

        // The whole file is read into a buffer of its length and encoded with Base64.DEFAULT,
        // which inserts line breaks; a read error gives null.
        int size = (int) file.length();
        byte[] bytes = new byte[size];

        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            try {
                buf.read(bytes, 0, bytes.length);
            } finally {
                buf.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            bytes = null;
        }

        // The file is deleted even when reading failed, so scaled temporary copies do not stay in
        // the cache.
        if (toDelete) {
            file.delete();
        }

        return bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    private File validatePathAndFile(String path){

        // Null, empty, missing or unreadable paths all give null, so callers check a single value.
        if (path == null) {
            return null;
        }

        if (path.isEmpty()) {
            return null;
        }

        // check if the path exist and is readable in the device
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        if (!file.canRead()) {
            return null;
        }

        return file;
    }

    private String handleMultipleFiles(String[] photosPaths) {

        StringBuilder sb = new StringBuilder();
        double totalSizeMb = 0;

        // calculate total size
        for (String pPath : photosPaths) {

            File file = validatePathAndFile(pPath);

            if(file != null){
                // Invalid paths add nothing to the total.
                totalSizeMb += getFileSizeInMB(file);
            }else{
                totalSizeMb += 0d;
            }
        }

        // need to compress images ?
        boolean isCompressNeeded = false;

        for (int i = 0; i < photosPaths.length; i++) {

            File file = validatePathAndFile(photosPaths[i]);

            // The total is fixed before this loop, so either every file is scaled or none is.
            // Example: files of 4 MB and 2 MB give a total of 6 and percent 0.5.
            if (totalSizeMb > MAX_SIZE) {
                double percent = MAX_SIZE / totalSizeMb;
                isCompressNeeded = true;
                file = getCompressedFileByPercent(file, percent);
            }

            // Only scaled copies are passed with true and deleted after encoding; originals are
            // passed with false.
            sb.append(getStringBase64(file, isCompressNeeded));

            if (i < photosPaths.length - 1) {
                sb.append(FILE_DELIMITER);
            }
        }

        return sb.toString();
    }

    private String handleSingleFile(String filePath) {
        LogUtil.i("handleSingleFile, path: "+filePath);

        File file = validatePathAndFile(filePath);
        if(file == null){
            return null;
        }

        LogUtil.i("handleSingleFile, size MB: "+getFileSizeInMB(file));

        return getStringBase64(file, false);
    }

    private File getCompressedFileByPercent(File file, double percent) {
        // load the origin bitmap
        try {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Decoding at sample size 2 halves each side first, and the ratio then applies to that
            // decoded width: a 4000-pixel-wide photo with percent 0.5 decodes at 2000 and ends at
            // 1000.
            options.inSampleSize = 2;

            FileInputStream fis = new FileInputStream(file);
            Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int width = bitmap.getWidth();
            int destinationWidth = (int) (width * percent);

            Bitmap resizedBitmap = scaleImageByScaledBitmap(bitmap, destinationWidth, false);

            // The temporary file goes into the app cache; any failure while decoding, scaling or
            // writing returns null.
            File destFile =  File.createTempFile( "scaled_img.jpg", null, mContext.getCacheDir() );
            FileOutputStream out = new FileOutputStream(destFile);

            try {
                resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }

            return destFile;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap scaleImageByScaledBitmap(final Bitmap realImage, final float maxImageSize, final boolean filter) {

        // Height keeps the aspect ratio: a target width of 1000 on a 2000x1500 bitmap gives a
        // ratio of 1.333 and a height of 750.
        final double ratio = (double) realImage.getWidth() / (double) realImage.getHeight();

        final int width = Math.round(maxImageSize);
        final int height = Math.round((float) (width / ratio));

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    private double getFileSizeInMB(File file) {

        // Get length of file in bytes
        if (file == null) {
            return 0d;
        }

        // Bytes are divided by 1024 as integers, so the KB count is whole: 1,500,000 bytes give
        // 1464 KB and about 1.43 MB.
        double fileSizeInKB = (int) file.length() / 1024;

        LogUtil.i("filesize, KB: "+fileSizeInKB);

        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        double fileSizeInMB = fileSizeInKB / 1024;

        return fileSizeInMB;
    }

    private String getAttachmentsNameString(File[] attachmentsFileArray) {

        // Names come from File.getName, so only the last path segment is kept and the files need
        // not exist.
        final String[] SRejectedPhotoAttachmentsNamesArray = new String[attachmentsFileArray.length];

        for (int i = 0; i < attachmentsFileArray.length; i++) {
            SRejectedPhotoAttachmentsNamesArray[i] = attachmentsFileArray[i].getName();
        }

        String attachmentsNamesString = null;

        // No files gives null, and one file gives its name with no delimiter.
        if (SRejectedPhotoAttachmentsNamesArray.length == 0) {
            attachmentsNamesString = null;
        } else if (SRejectedPhotoAttachmentsNamesArray.length == 1) {
            attachmentsNamesString = SRejectedPhotoAttachmentsNamesArray[0];
        } else {

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < SRejectedPhotoAttachmentsNamesArray.length; i++) {
                sb.append(SRejectedPhotoAttachmentsNamesArray[i]);
                if (i < SRejectedPhotoAttachmentsNamesArray.length - 1) {
                    sb.append(FILE_DELIMITER);
                }
            }
            attachmentsNamesString = sb.toString();
        }
        return attachmentsNamesString;
    }



    private String getAttachmentsString(String... photosPaths){
        String rejectedPhotoAttachmentsString = null;

        // A single file is never compressed, whatever its size.
        if (photosPaths.length == 0) {
            rejectedPhotoAttachmentsString = null;
        } else if (photosPaths.length == 1) {
            rejectedPhotoAttachmentsString = handleSingleFile(photosPaths[0]);
        } else {
            rejectedPhotoAttachmentsString = handleMultipleFiles(photosPaths);
        }

        return rejectedPhotoAttachmentsString;
    }

    /**
     * The array needs at least two slots: slot 0 receives the names and slot 1 the encoded
     * contents, both in the order of photosPaths.
     */
    public void getEvlavoEmailAttachmentsInStringBase64(String[] attachmentNamesAndAttachmentsStringsResponseArray, String... photosPaths) {
        for(int i=0; i<photosPaths.length; i++){
            LogUtil.i("photo path number "+i+" = "+photosPaths[i]);
        }

        File[] SRejectedPhotoAttachments = new File[photosPaths.length];

        for (int i = 0; i < photosPaths.length; i++) {
            SRejectedPhotoAttachments[i] = new File(photosPaths[i]);
        }

        attachmentNamesAndAttachmentsStringsResponseArray[0] = getAttachmentsNameString(SRejectedPhotoAttachments);
        attachmentNamesAndAttachmentsStringsResponseArray[1] = getAttachmentsString(photosPaths);
    }
}
