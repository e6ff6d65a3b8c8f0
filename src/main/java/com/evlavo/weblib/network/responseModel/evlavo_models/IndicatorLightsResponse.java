/*
 * Wraps the ImporterIndicatorLights payload, which nests the light list under IndicatorLights and
 * then ImporterLight. The outer getters return null when no payload was parsed.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.List;

public class IndicatorLightsResponse extends EvlavoBaseResponseModel {

    @SerializedName("ImporterIndicatorLights")
    Data data;

    /**
     * Data.getIndicatorLights dereferences innerdata, so a payload without IndicatorLights throws
     * NullPointerException here.
     */
    public List<IndicatorLightModel> getIndicatorLights()
    {
        return data == null ? null : data.getIndicatorLights();
    }

    public String getErrorMsg() {
        return data == null ? null : data.getErrorMsg();
    }

    public IndicatorLightsResponse(FailureCode code) {
        super(code);
    }

    public class Data
    {

        public class ImporterLight{
            @SerializedName("ImporterLight")
            private List<IndicatorLightModel> indicatorLights;
        }

        @SerializedName(value = "ReturnError")
        private String errorMsg;

        @SerializedName(value = "ErrorStr")
        private String errorMsg2;

        @SerializedName(value = "IndicatorLights")
        ImporterLight innerdata;

        @SerializedName("HasToChangePassword")
        private String hasToChangePassword;

        /**
         * Only "true" in any letter case counts; a missing value gives false.
         */
        public boolean getHasToChangePassword() {
            return "true".equalsIgnoreCase(hasToChangePassword);
        }

        /**
         * ReturnError takes priority; ErrorStr is used only when ReturnError is absent.
         */
        public String getErrorMsg() {
            return errorMsg != null ? errorMsg:errorMsg2;
        }
        public List<IndicatorLightModel> getIndicatorLights()
        {

            return innerdata.indicatorLights;
        }

    }
}
