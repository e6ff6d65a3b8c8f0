/*
 * Binds an importer answer: a driver id, error text and success flag, plus nested message arrays
 * whose first element holds a list of message entries. The string getters turn null into "".
 * getMessageHolder walks to the first entry of the first list and falls back to a fresh, empty
 * MessageHolder when either list is missing or empty.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImporterAnswerData
{
    @SerializedName("DriverId")
    private String driverid;
    public String getDriverid() { return driverid == null ? "" : driverid; }

    @SerializedName("ErrorStr")
    private String errorstr;
    public String getErrorstr() { return errorstr == null ? "" : errorstr; }

    @SerializedName("Succeeded")
    private String succeeded;
    /**
     * Succeeded stays text, so callers compare its value themselves; null becomes "".
     */
    public String getSucceeded() { return succeeded == null ? "" : succeeded; }

    private static class MessageHolderList
    {
        @SerializedName("SiebelMessage")
        ArrayList<MessageHolder> listHodler;

        public MessageHolder getMessageHolder()
        {
            if ( listHodler != null && listHodler.size() > 0 )
            {
                return listHodler.get(0);
            }

            return  new MessageHolder();
        }
    }

    @SerializedName("SiebelMessages")
    ArrayList<MessageHolderList> msgList;

    private static class MessageHolder
    {
        public String getEntity() {
            return entity;
        }

        public String getMsgId() {
            return msgId;
        }

        @SerializedName("MsgId")
        String msgId;

        @SerializedName("Entity")
        String entity;
    }
    /**
     * Returns the first entry of the first list. When the outer or inner list is missing or empty,
     * a new MessageHolder with null MsgId and Entity is returned.
     */
    public MessageHolder getMessageHolder()
    {
        if ( msgList != null && msgList.size() > 0)
        {
            return msgList.get(0).getMessageHolder();
        }

        return  new MessageHolder();
    }
}
