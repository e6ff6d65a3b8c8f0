package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One "RuleAlert" of the user's rules, filled by Gson. The statuses and contacts arrive as lists
 * of holders.
 */
public class AlertData {

        @SerializedName("RuleID")
        public String RuleID;

        @SerializedName("Rulename")
        public String Rulename;

        @SerializedName("rulesstatuses")
        public ArrayList<Rulesstatuses> rulesstatuses;

        @SerializedName("rulescontacts")
        public ArrayList<Rulescontacts> rulescontacts;

        /**
         * Only the first holder is read. A rule without statuses gives an empty holder.
         */
        public Rulesstatuses getRulesstatuses() {
                return (rulesstatuses != null && !rulesstatuses.isEmpty()) ? rulesstatuses.get(0) : new Rulesstatuses();
        }
}
