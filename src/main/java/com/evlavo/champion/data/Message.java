/*
 * Represents one message with texts, a content URL, read and download flags, type fields and an
 * expiry time, passed between Android components as a Parcel. The public constructor is the only
 * place that fills in a default expiry, while the Parcel constructor and setExpires store whatever
 * they are given. writeToParcel and the Parcel constructor share one field order, which must be
 * kept in step when fields are added.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlavo.champion.Constant;

public class Message implements Parcelable {

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
    private int id;
    private String title;
    private String topText;
    private String bottomText;
    private String contentUrl;
    /**
     * Kept separate from expires, whose default is computed in seconds.
     */
    private long dateMilli;
    private boolean hasRead;
    /**
     * Stored and parcelled as given; nothing in this class computes or checks it.
     */
    private String md5;
    private boolean autoplay;
    private boolean hasDownloaded;
    private int replyType;
    private int type;
    private int number;
    private String filename;
    /**
     * When the constructor supplies the default this holds seconds, not milliseconds, because the
     * sum is divided by 1000.
     */
    private long expires;

    public Message(int msgId, String title, String topText, String bottomText, String contentUrl, long milliSec, boolean hasRead, String md5, boolean autoplay, boolean hasDownloaded, int replyType, int type, int number, String filename, long expires) {
        this.id = msgId;
        this.title = title;
        this.topText = topText;
        this.bottomText = bottomText;
        this.contentUrl = contentUrl;
        this.dateMilli = milliSec;
        this.hasRead = hasRead;
        this.md5 = md5;
        this.autoplay = autoplay;
        this.hasDownloaded = hasDownloaded;
        this.replyType = replyType;
        this.type = type;
        this.number = number;
        this.filename = filename;
        // A zero expires means none was supplied, so it becomes the current time plus
        // Constant.DEFAULT_MSG_EXPIRE_TIME, divided by 1000 to give seconds; e.g. a clock reading
        // of 5,000,000 ms and a constant of 1,000,000 give 6,000. Any other value, including a
        // negative one, is kept as is.
        this.expires = expires == 0 ? (System.currentTimeMillis() + Constant.DEFAULT_MSG_EXPIRE_TIME) / 1000 : expires;

    }

    // Parcelling part
    protected Message(Parcel in) {
        // Reads fields in exactly writeToParcel's order and applies no expiry default, so a zero
        // that was parcelled stays zero; each boolean is true for any nonzero byte.
        this.id = in.readInt();
        this.title = in.readString();
        this.topText = in.readString();
        this.bottomText = in.readString();
        this.contentUrl = in.readString();
        this.dateMilli = in.readLong();
        this.hasRead = in.readByte() != 0;
        this.md5 = in.readString();
        this.autoplay = in.readByte() != 0;
        this.hasDownloaded = in.readByte() != 0;
        this.replyType = in.readInt();
        this.type = in.readInt();
        this.number = in.readInt();
        this.filename = in.readString();
        this.expires = in.readLong();
    }

    /**
     * Returns the read flag set by the constructor, unparcelling or setHasRead.
     */
    public boolean hasRead() {
        return hasRead;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public long getDateMilli() {
        return dateMilli;
    }

    public void setDateMilli(long dateMilli) {
        this.dateMilli = dateMilli;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }

    public boolean isHasDownloaded() {
        return hasDownloaded;
    }

    public void setHasDownloaded(boolean hasDownloaded) {
        this.hasDownloaded = hasDownloaded;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public long getExpires() {
        return expires;
    }

    /**
     * Unlike the other setters this returns the instance for chaining, and it skips the zero
     * default the constructor applies.
     */
    public Message setExpires(long expires) {
        this.expires = expires;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.topText);
        dest.writeString(this.bottomText);
        dest.writeString(this.contentUrl);
        dest.writeLong(this.dateMilli);
        dest.writeByte(this.hasRead ? (byte) 1 : (byte) 0);
        dest.writeString(this.md5);
        dest.writeByte(this.autoplay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasDownloaded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.replyType);
        dest.writeInt(this.type);
        dest.writeInt(this.number);
        dest.writeString(this.filename);
        dest.writeLong(this.expires);
    }
}
