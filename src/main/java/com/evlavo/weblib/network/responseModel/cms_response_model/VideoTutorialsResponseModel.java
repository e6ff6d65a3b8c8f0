/*
 * CMS reply listing video tutorials under the videos key; getVideos returns the list itself, which
 * is null when the key is absent.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class VideoTutorialsResponseModel extends CmsResponseModel {

    @SerializedName("videos")
    private ArrayList<VideoTutorialModel> videos;

    public ArrayList<VideoTutorialModel> getVideos() {
        return videos;
    }

    public VideoTutorialsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
