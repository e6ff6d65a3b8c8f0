/*
 * Gson fields of one rule contact. All eight fields are strings, so each flag must be compared as
 * text rather than read as a boolean, and a key absent from the answer leaves its field null.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

/**
 * Contact of a rule. The flags arrive as the strings "true" or "false".
 */
public class RuleContact {

        @SerializedName("ContactID")
        public String ContactID;

        @SerializedName("Contactphone")
        public String Contactphone;

        @SerializedName("Contactname")
        public String Contactname;

        /**
         * Kept next to the phone and name; with IsPush it belongs to push delivery.
         */
        @SerializedName("ContactPushId")
        public String ContactPushId;

        @SerializedName("IsActive")
        public String IsActive;

        @SerializedName("IsEmail")
        public String IsEmail;

        @SerializedName("IsSms")
        public String IsSms;

        @SerializedName("IsPush")
        public String IsPush;
}
