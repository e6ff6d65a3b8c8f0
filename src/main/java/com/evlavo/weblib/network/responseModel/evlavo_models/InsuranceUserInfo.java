/*
 * Gson model of a user record whose fields arrive as strings. The getters convert the flags to
 * booleans and map the Source code to a USER_SOURCE value.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.USER_SOURCE;

public class InsuranceUserInfo {

    @SerializedName("Id")
    String Id;

    @SerializedName("Name")
    String Name;

    @SerializedName("SiebelPassword")
    String SiebelPassword;

    @SerializedName("FirstName")
    String FirstName;

    @SerializedName("LastName")
    String LastName;

    @SerializedName("IsMain")
    String IsMain;

    @SerializedName("IsActivated")
    String IsActivated;

    @SerializedName("Source")
    String Source;

    @SerializedName("UserTZ")
    String UserTZ;

    @SerializedName("MobilePhone")
    String MobilePhone;

    public void setName(String name) {
        this.Name = name;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getSiebelPassword() {
        return SiebelPassword;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    /**
     * A missing IsMain counts as true, whereas a missing IsActivated in getIsActivated counts as
     * false.
     */
    public boolean IsMain() {
        return IsMain == null ? true : "true".equalsIgnoreCase(IsMain);
    }

    /**
     * Source values "30", "31" and "32" map to the three known sources, and any other string maps
     * to NOT_KNOWN. Source must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public USER_SOURCE getSource() {
        switch (Source) {
            case "30":
                return USER_SOURCE.MAIN_USER;
            case "31":
                return USER_SOURCE.SEC_USER_NO_PERMISSION;
            case "32":
                return USER_SOURCE.SEC_USER_FULL_PERMISSION;
            default:
                return USER_SOURCE.NOT_KNOWN;
        }
    }

    public boolean getIsActivated() {
        return "true".equalsIgnoreCase(IsActivated);
    }

    public String getUserTZ() {
        return UserTZ;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }
}
