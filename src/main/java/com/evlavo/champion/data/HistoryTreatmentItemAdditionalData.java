/*
 * Carries one extra line of detail for a history record as parsed by Gson, with each field bound
 * to its JSON key through @Expose and @SerializedName. Each setter returns this, so an instance
 * can be built with chained calls. No getter changes or defaults its value, so missing keys read
 * back as null.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryTreatmentItemAdditionalData {

    /**
     * Gson matches keys case-sensitively, so the names here, such as WokerName and DealerIId, must
     * match the incoming JSON exactly as written.
     */
    @Expose
    @SerializedName("LineType")
    private String LineType;
    @Expose
    @SerializedName("WokerName")
    private String WokerName;
    @Expose
    @SerializedName("sText")
    private String sText;
    @Expose
    @SerializedName("DealerName")
    private String DealerName;
    @Expose
    @SerializedName("DealerIId")
    private String DealerIId;
    @Expose
    @SerializedName("HeshNum")
    private String HeshNum;
    @Expose
    @SerializedName("HeshDate")
    private String HeshDate;
    @Expose
    @SerializedName("KM")
    private String KM;

    public String getLineType() {
        return LineType;
    }

    /**
     * Like every setter in this class, it assigns the field and returns the same instance, e.g.
     * new HistoryTreatmentItemAdditionalData().setKM(a).setHeshNum(b).
     */
    public HistoryTreatmentItemAdditionalData setLineType(String lineType) {
        LineType = lineType;
        return this;
    }

    public String getWokerName() {
        return WokerName;
    }

    public HistoryTreatmentItemAdditionalData setWokerName(String wokerName) {
        WokerName = wokerName;
        return this;
    }

    public String getsText() {
        return sText;
    }

    public HistoryTreatmentItemAdditionalData setsText(String sText) {
        this.sText = sText;
        return this;
    }

    public String getDealerName() {
        return DealerName;
    }

    public HistoryTreatmentItemAdditionalData setDealerName(String dealerName) {
        DealerName = dealerName;
        return this;
    }

    public String getDealerIId() {
        return DealerIId;
    }

    public HistoryTreatmentItemAdditionalData setDealerIId(String dealerIId) {
        DealerIId = dealerIId;
        return this;
    }

    public String getHeshNum() {
        return HeshNum;
    }

    public HistoryTreatmentItemAdditionalData setHeshNum(String heshNum) {
        HeshNum = heshNum;
        return this;
    }

    public String getHeshDate() {
        return HeshDate;
    }

    public HistoryTreatmentItemAdditionalData setHeshDate(String heshDate) {
        HeshDate = heshDate;
        return this;
    }

    public String getKM() {
        return KM;
    }

    public HistoryTreatmentItemAdditionalData setKM(String KM) {
        this.KM = KM;
        return this;
    }
}
