package com.evlavo.champion.utils;

import android.graphics.Bitmap;

/**
 * Holds up to two parts cut by SplitImage. A part stays null when its flag was not requested or
 * the source bitmap was recycled.
 */
public class SplitImageHolder {

        // images shorter than this height have no separate small part below the big one
        public static int REQ_HEIGHT =  1280;

        // the size of the big image part
        public static int BIG_IMAGE_WIDTH = 1180;
        public static int BIG_IMAGE_HEIGHT = 640;

        // the size of the small image part, taken below the big one
        public static int SMALL_IMAGE_WIDTH  = 240;
        public static int SMALL_IMAGE_HEIGHT = 180;

        // the small image part
        private Bitmap smallIamge = null;
        // the big image part
        private Bitmap bigImage = null;

        public Bitmap getSmallIamge() {
                return smallIamge;
        }

        public void setSmallIamge(Bitmap smallIamge) {
                this.smallIamge = smallIamge;
        }

        public Bitmap getBigImage() {
                return bigImage;
        }

        public void setBigImage(Bitmap bigImage) {
                this.bigImage = bigImage;
        }
}
