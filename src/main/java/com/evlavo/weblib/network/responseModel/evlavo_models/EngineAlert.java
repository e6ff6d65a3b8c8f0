/*
 * Holds one pushed engine alert as Gson reads it: title, body, plate, send time, number, rule id
 * and a list of per-status details. fakeData sets only the title and body on an instance made with
 * the no-argument constructor.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EngineAlert {

    @SerializedName("Title")
    String Title;

    /**
     * Read from the "RuleId" key, even though the field is named ruleID.
     */
    @SerializedName("RuleId")
    String ruleID;

    @SerializedName("Body")
    String Body;

    @SerializedName("Plate")
    String Plate;

    @SerializedName("send_time")
    String send_time;

    @SerializedName("Number")
    String Number;

    @SerializedName("PushAlertStatuses")
    List<EngineAlertDetails> PushAlertStatuses;

    public EngineAlert() {
    }

    public String getTitle() {
        return Title;
    }

    public String getRuleID() {
        return ruleID;
    }

    public String getBody() {
        return Body;
    }

    public String getPlate() {
        return Plate;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getNumber() {
        return Number;
    }

    public List<EngineAlertDetails> getAlertStatuses() {
        return PushAlertStatuses;
    }

    /**
     * Leaves every other field untouched, so on a fresh instance they stay null.
     */
    public void fakeData(String Title, String Body) {
        this.Title = Title;
        this.Body = Body;
    }
}
