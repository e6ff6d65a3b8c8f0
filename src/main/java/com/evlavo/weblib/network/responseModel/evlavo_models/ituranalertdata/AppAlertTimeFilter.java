package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

/**
 * Named time window of an alert, kept as the raw strings the server sent.
 */
public class AppAlertTimeFilter {

        @SerializedName("TimeName")
        public String TimeName;

        @SerializedName("DateStart")
        public String DateStart;

        @SerializedName("DateEnd")
        public String DateEnd;

        @SerializedName("DayStart")
        public String DayStart;

        @SerializedName("DayEnd")
        public String DayEnd;
}
