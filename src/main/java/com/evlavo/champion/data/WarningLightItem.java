/*
 * Describes a warning light that Gson reads from JSON and that passes between components as a
 * Parcelable. It also resolves its image name to a drawable resource. Parcel writing and reading
 * use the same field order, with dontDrive stored as a single byte.
 */
package com.evlavo.champion.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WarningLightItem implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("shortDescription")
    public String shortDescription;
    @SerializedName("description")
    public String description;
    @SerializedName("imageName")
    private String imgUrl;
    @SerializedName("type")
    public String type;
    @SerializedName("dontDrive")
    public boolean dontDrive;
    @SerializedName("color")
    public String color;

    public int getImageResourceId(Context context) {
        // Android resource names cannot contain hyphens, so hyphens are swapped for underscores:
        // "oil-pressure" becomes "oil_pressure". The swap overwrites the field itself.
        // getIdentifier returns 0 when no drawable has that name, and a null imgUrl throws
        // NullPointerException here.
        imgUrl = imgUrl.replace('-', '_');
        return context.getResources().getIdentifier(imgUrl, "drawable", context.getPackageName());
    }

    public WarningLightItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(shortDescription);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(imgUrl);
        // Writes 1 for true and 0 for false. The reader treats any nonzero byte as true.
        dest.writeByte((byte) (dontDrive ? 1 : 0));
        dest.writeString(color);
    }

    /**
     * Reads in exactly the order writeToParcel writes. In both, type comes before imgUrl, which
     * differs from the declaration order.
     */
    protected WarningLightItem(Parcel in) {
        title = in.readString();
        shortDescription = in.readString();
        description = in.readString();
        type = in.readString();
        imgUrl = in.readString();
        dontDrive = in.readByte() != 0;
        color = in.readString();
    }

    /**
     * Android uses this to rebuild items from a Parcel through the protected constructor.
     */
    public static final Creator<WarningLightItem> CREATOR = new Creator<WarningLightItem>() {
        @Override
        public WarningLightItem createFromParcel(Parcel in) {
            return new WarningLightItem(in);
        }

        @Override
        public WarningLightItem[] newArray(int size) {
            return new WarningLightItem[size];
        }
    };
}
