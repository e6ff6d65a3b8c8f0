package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holder of a rule's "RuleContact" entries.
 */
public class Rulescontacts {

        @SerializedName("RuleContact")
        public List<RuleContact> RuleContact;
}
