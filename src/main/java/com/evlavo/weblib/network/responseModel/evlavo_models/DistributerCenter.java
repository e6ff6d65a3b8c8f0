/*
 * Holds one service or distributor center as parsed from JSON, where the same fact can arrive
 * under two different keys. The getters choose between those pairs: the center-service address,
 * city, phone and name when those keys are present; Latitude and Longitude before Lat and Lon.
 * Working hours sit in a nested holder of titled hour strings. All values are kept as strings.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DistributerCenter {

    /**
     * The plain and the center-service variants of a field are both kept, and the getters below
     * pick one of them.
     */
    @SerializedName("Address")
    protected String Address;
    @SerializedName("AddressCenterService")
    protected String AddressCenterService;
    @SerializedName("CenterServicename")
    protected String CenterServicename;
    @SerializedName("City")
    protected String City;
    @SerializedName("CommentTBD")
    protected String CommentTBD;
    @SerializedName("Distributor")
    protected String Distributor;
    @SerializedName("EmailAddressGeneral")
    protected String EmailAddressGeneral;
    @SerializedName("EmailAddressService")
    protected String EmailAddressService;
    @SerializedName("Fax")
    protected String Fax;
    /**
     * Lat/Latitude and Lon/Longitude are alternate keys for the same coordinate; the longer names
     * win when both are present.
     */
    @SerializedName("Lat")
    protected String Lat;
    @SerializedName("Latitude")
    protected String Latitude;
    @SerializedName("Lon")
    protected String Lon;
    @SerializedName("Longitude")
    protected String Longitude;
    @SerializedName("OpeningHours")
    protected String OpeningHours;
    @SerializedName("OptionalServices")
    protected String OptionalServices;
    @SerializedName("Phone")
    protected String Phone;
    @SerializedName("StationId")
    protected String StationId;
    @SerializedName("StationName")
    protected String StationName;
    @SerializedName("WebsiteUrl")
    protected String WebsiteUrl;
    @SerializedName("cityCenterService")
    protected String cityCenterService;
    @SerializedName("phoneCenterService")
    protected String phoneCenterService;
    /**
     * Null when the reply has no WorkingHours object.
     */
    @SerializedName("WorkingHours")
    protected WorkingHours WorkingHours;

    public String getStationId() {
        return StationId;
    }


    /**
     * The choice rests on whether cityCenterService was sent, not on AddressCenterService itself.
     * For example, a center with cityCenterService and AddressCenterService set returns
     * AddressCenterService; one with neither returns Address.
     */
    public String getAddress() {
        if (cityCenterService != null)
            return AddressCenterService;
        else
            return Address;
    }

    public String getCity() {
        if (cityCenterService != null)
            return cityCenterService;
        else
            return City;
    }


    /**
     * phoneCenterService is used whenever it is non-null, even if it is empty; otherwise Phone.
     */
    public String getPhone() {
        if (phoneCenterService != null)
            return phoneCenterService;
        else
            return Phone;
    }


    /**
     * Returns Latitude when it is non-null, otherwise Lat; for example, with Latitude null and Lat
     * given, Lat is returned. The value stays unparsed.
     */
    public String getLat() {
        if (Latitude != null)
            return Latitude;
        else
            return Lat;
    }

    public String getLon() {
        if (Longitude != null)
            return Longitude;
        else
            return Lon;
    }

    public String getOpeningHours() {
        return OpeningHours;
    }

    public String getDistributor() {
        return Distributor;
    }

    public String getFax() {
        return Fax;
    }

    public String getEmailAddressGeneral() {
        return EmailAddressGeneral;
    }

    public String getEmailAddressService() {
        return EmailAddressService;
    }

    public String getOptionalServices() {
        return OptionalServices;
    }

    public String getWebsiteUrl() {
        return WebsiteUrl;
    }

    public String getCommentTBD() {
        return CommentTBD;
    }

    /**
     * CenterServicename takes priority over StationName when it is non-null.
     */
    public String getStationName() {
        if (CenterServicename != null)
            return CenterServicename;
        else
            return StationName;
    }

    public WorkingHours getWorkingHours() {
        return WorkingHours;
    }

    /**
     * The nested holder of titled opening-hour lines; its list is null when WorkHours is absent.
     */
    protected class WorkingHours {
        @SerializedName("WorkHours")
        public ArrayList<WorkHours> WorkHours;

        public ArrayList<WorkHours> getWorkHours() {
            return WorkHours;
        }
    }

    /**
     * One line of opening hours: a title and an hours string, both unparsed.
     */
    protected class WorkHours {
        @SerializedName("Title")
        public String Title;
        @SerializedName("Hours")
        public String Hours;

        public String getTitle() {
            return Title;
        }

        public String getHours() {
            return Hours;
        }
    }
}
