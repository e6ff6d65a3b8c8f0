package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder of a rule's "Rulesecm" entries.
 */
public class Rulesstatuses {

        @SerializedName("Rulesecm")
        public List<Rulesecm> Rulesecm;
}
