/*
 * One video tutorial entry read from the JSON keys imageUrl, videoUrl and name; it is the element
 * type of VideoTutorialsResponseModel's videos list.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class VideoTutorialModel {

    @SerializedName("imageUrl")
    private String imageUrl;
    @SerializedName("videoUrl")
    private String videoUrl;
    @SerializedName("name")
    private String name;

    private boolean isDownloadingImage;

    private Bitmap bitmap;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getName() {
        return name;
    }
}
