/*
 * Holds one status entry of an engine alert as Gson reads it; every key except IsReset is kept as
 * a string.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

public class EngineAlertDetails {

    @SerializedName("StatusId")
    String StatusId;

    @SerializedName("EcmCode")
    String EcmCode;

    @SerializedName("IconId")
    String IconId;

    @SerializedName("StatusName")
    String StatusName;

    /**
     * A primitive, so it reads false when the key is missing from the JSON.
     */
    @SerializedName("IsReset")
    boolean IsReset;

    public String getStatusId() {
        return StatusId;
    }

    public String getEcmCode() {
        return EcmCode;
    }

    public String getIconId() {
        return IconId;
    }

    public String getStatusName() {
        return StatusName;
    }

    public boolean isReset() {
        return IsReset;
    }
}
