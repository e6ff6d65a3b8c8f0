/*
 * Holds one driver record that Gson fills from string-valued keys covering name, identifiers,
 * contact and address. Only four fields have setters, and only some fields have getters.
 * getDriverFullName builds a display name from the first and last name.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

public class DriversModel {

    @SerializedName("FirstName")
    String FirstName;

    @SerializedName("LastName")
    String LastName;

    @SerializedName("DriverId")
    String DriverId;

    @SerializedName("Cellular")
    String Cellular;

    @SerializedName("BirthDate")
    String BirthDate;

    @SerializedName("SSN")
    String SSN;

    @SerializedName("POB")
    String POB;

    @SerializedName("Activated")
    String Activated;

    @SerializedName("City")
    String City;

    @SerializedName("Street")
    String Street;

    @SerializedName("HouseNumber")
    String HouseNumber;

    @SerializedName("ApartmentNumber")
    String ApartmentNumber;

    @SerializedName("ZipCode")
    String ZipCode;

    @SerializedName("WeddingDate")
    String WeddingDate;

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public void setCellular(String cellular) {
        Cellular = cellular;
    }

    /**
     * Joins the names with one space, adding the last name only when it is non-null and non-empty:
     * "Ann" and "Lee" give "Ann Lee", while "Ann" with an empty last name gives "Ann". A null
     * first name is appended by StringBuilder as the text "null".
     */
    public String getDriverFullName(){
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(FirstName);
        if(LastName != null && LastName.length() > 0) {
            strBuilder.append(" ");
            strBuilder.append(LastName);
        }
        return strBuilder.toString();
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getCellular() {
        return Cellular;
    }

    public String getDriverId() {
        return DriverId;
    }

    public String getCity() {
        return City;
    }

    public String getStreet() {
        return Street;
    }

    public String getHouseNumber() {
        return HouseNumber;
    }
}
