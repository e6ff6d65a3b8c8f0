package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

/**
 * ECM code and algorithm id of a rule; together they name the kind of alert.
 */
public class Rulesecm {

        @SerializedName("Ecmcode")
        public String Ecmcode;

        @SerializedName("AlgoritemId")
        public String AlgoritemId;
}
