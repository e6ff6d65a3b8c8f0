/*
 * Describes one indicator light parsed from JSON, with getters that return "" for missing text
 * fields. It implements Parcelable so it can be written to a Parcel and rebuilt from one.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order.
 * A Bitmap can be attached after parsing but is not parceled.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IndicatorLightModel implements Parcelable{

    /**
     * Held only in memory; it is not written to the Parcel, so a rebuilt copy has a null bitmap.
     */
    private Bitmap bitmap;
    private boolean isDownloadingImage;


    public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

    @SerializedName("Color")
    private String color;

    public String getColor()
    {
        return color == null?"":color;
    }


    @SerializedName("Description")
    private String description;

    /**
     * parseDesc turns each literal backslash followed by n into a real line break, so text holding
     * those two characters between two words is shown on two lines.
     */
    public String getDescription() {
            return description==null?"":parseDesc();
        }

    private String parseDesc() {
        return description.replaceAll( "\\\\n","\n");
    }



    @SerializedName("Title")
    private String title;

    public String getTitle() {
            return title==null?"":title;
        }

    @SuppressWarnings("unused")
    @SerializedName("ImageUrl")
    private String imageUrl;

    private String getImageUrl() {
        return imageUrl==null?"":imageUrl;
    }

    /**
     * Takes the text between the last slash and the last dot of the image URL, so
     * img/lights/oil.png gives oil. The URL must have a dot after its last slash, otherwise
     * substring throws.
     */
    public String getId(){
        return getImageUrl().substring(getImageUrl().lastIndexOf("/")+1,getImageUrl().lastIndexOf("."));
    }

    /**
     * color must be set, because a switch on a null String throws NullPointerException, unlike
     * getColor, which maps null to "".
     */
    public boolean shouldShowActiveButtons() {
            switch(color){
                // "green" in Hebrew
                case "\u05d9\u05e8\u05d5\u05e7":
                    return false;
                default:
                    return true;
            }
        }


    public static final Creator<IndicatorLightModel> CREATOR = new Creator<IndicatorLightModel>() {
        @Override
        public IndicatorLightModel createFromParcel(Parcel source) {
            return new IndicatorLightModel(source);
        }

        @Override
        public IndicatorLightModel[] newArray(int size) {
            return new IndicatorLightModel[size];
        }
    };

    /**
     * Order must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(color);
            dest.writeString(description);
            dest.writeString(title);
            dest.writeString(imageUrl);
            dest.writeByte(isDownloadingImage ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private IndicatorLightModel(Parcel in) {
        this.color = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.imageUrl = in.readString();
        this.isDownloadingImage = in.readByte() != 0;
        }
}
