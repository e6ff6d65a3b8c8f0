/*
 * Describes one stored picture by its kind and position, together with its path, a URI flag and a
 * url field. A nested helper converts the kind to and from text.
 */
package com.evlavo.champion.data;

public class PicturePathEntity {

    public enum PictureType {
        MyCarImage,
        CarDocument,
        DriverLicense,
        UserImage
    }

    /**
     * Built as the type name, a hyphen and the index, so MyCarImage with index 2 gives
     * "MyCarImage-2". Calling setIndex or setType later does not rebuild it.
     */
    public String id;
    public PictureType type;
    public int index;
    public String path;
    public String url;
    public boolean isUri;

    public PicturePathEntity(PictureType type, int index) {
        this.type = type;
        this.index = index;
        this.id = type + "-" + index;
    }

    /**
     * Leaves type null and index 0 until the setters are called.
     */
    public PicturePathEntity(String id) {
        this.id = id;
    }

    public PicturePathEntity setIndex(int index) {
        this.index = index;
        return this;
    }

    public PicturePathEntity setType(PictureType type) {
        this.type = type;
        return this;
    }

    public String getPath() {
        return path;
    }

    public PicturePathEntity setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * Records whether path holds a URI. The one-argument setPath leaves this flag unchanged.
     */
    public PicturePathEntity setPath(String path, boolean isUri) {
        this.path = path;
        this.isUri = isUri;
        return this;
    }

    public boolean isUri() {
        return isUri;
    }

    public PictureType getType() {
        return type;
    }

    public int getIndex() {
        return index;
    }

    /**
     * valueOf only accepts exact constant names, so toType throws IllegalArgumentException for any
     * other string and NullPointerException for null. toTypeString also fails on null.
     */
    public static class PictureTypeConverter {
        public PictureType toType(String typeString){
            return PictureType.valueOf(typeString);
        }

        public String toTypeString(PictureType pictureType){
            return pictureType.toString();
        }
    }
}
