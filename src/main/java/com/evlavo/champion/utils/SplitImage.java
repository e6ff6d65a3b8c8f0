/*
 * Cuts a decoded bitmap into up to two regions chosen by a bit mask, sized by SplitImageHolder's
 * constants, and returns them in a holder. The stream overload decodes the image and delegates to
 * the bitmap overload, which recycles its input once the crops are made.
 */
package com.evlavo.champion.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class SplitImage {

    /**
     * Constants for action code to preform
     */
    public static int GET_ONLY_BIG_IMAGE = 0x1;
    public static int GET_ONLY_SMALL_IMAGE = 0x2;
    public static int GET_TWO_PARTS = GET_ONLY_BIG_IMAGE | GET_ONLY_SMALL_IMAGE;

    /**
     * Width and height are clamped to the source, and an origin that would run past an edge is
     * moved back. Example: a 1180x700 source asked for 180 rows at y 640 starts at y 520 instead.
     */
    private static Bitmap getOffSetImage(Bitmap imgSrc, int x, int y, int width, int height) {

        if (imgSrc == null || imgSrc.isRecycled())
            return null;

        if (width > imgSrc.getWidth())
            width = imgSrc.getWidth();

        if (height > imgSrc.getHeight())
            height = imgSrc.getHeight();

        Bitmap split = Bitmap.createBitmap(imgSrc, (x + width > imgSrc.getWidth()) ? imgSrc.getWidth() - width : x, (y + height > imgSrc.getHeight()) ? imgSrc.getHeight() - height : y, width, height);
        // createBitmap may return the source itself when the crop covers the whole image. Copying
        // keeps the result usable after the source is recycled.
        if (split == imgSrc)
            split = imgSrc.copy(imgSrc.getConfig(), imgSrc.isMutable());

        return split;
    }


    public static SplitImageHolder splitImageToParts(int actionToPreform, Bitmap bmp) {
        if (bmp == null) return null;

        SplitImageHolder splitImageHolder = new SplitImageHolder();

        if ((GET_ONLY_BIG_IMAGE & actionToPreform) != 0) {
            splitImageHolder.setBigImage(getOffSetImage(bmp, 0, 0, SplitImageHolder.BIG_IMAGE_WIDTH, SplitImageHolder.BIG_IMAGE_HEIGHT));
        }


        if ((actionToPreform & GET_ONLY_SMALL_IMAGE) != 0) {
            // Sources shorter than REQ_HEIGHT rows get the top big region again as their small
            // image.
            splitImageHolder.setSmallIamge((bmp.getHeight() < SplitImageHolder.REQ_HEIGHT) ? getOffSetImage(bmp, 0, 0, SplitImageHolder.BIG_IMAGE_WIDTH, SplitImageHolder.BIG_IMAGE_HEIGHT) : getOffSetImage(bmp, 0, SplitImageHolder.BIG_IMAGE_HEIGHT, SplitImageHolder.SMALL_IMAGE_WIDTH, SplitImageHolder.SMALL_IMAGE_HEIGHT));
        }

        bmp.recycle();

        return splitImageHolder;
    }

    public static SplitImageHolder splitImageToParts(int actionToPreform, InputStream is) {

        if (is == null) return null;

        Bitmap bmp;
        SplitImageHolder resImageHolder;

        try {
            bmp = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }

        resImageHolder = splitImageToParts(actionToPreform, bmp);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return resImageHolder;
    }
}
