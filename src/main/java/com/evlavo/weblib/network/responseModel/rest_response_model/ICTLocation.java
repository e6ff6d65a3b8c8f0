/*
 * Gson model for a location made of a point with string coordinates and an address with location
 * text, speed limit, street, city, state and zip code. The outer getters unwrap these and return 0
 * or "" when the point or address object is missing. getPoint and getAddress hand back the nested
 * objects as they are, possibly null.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;

public class ICTLocation {


    @SerializedName("point")
    ICTPoint point;


    @SerializedName("address")
    ICTAddress address;

    public ICTPoint getPoint() {
        return point;
    }

    public ICTAddress getAddress() {
        return address;
    }

    public float getLon()
    {
        if (point != null) return point.getLon();
        return 0;
    }

    public float getLat()
    {
        if (point != null) return point.getLat();
        return 0;
    }

    /**
     * As with the other address getters, "" stands only for a missing address; a missing field
     * inside a present address comes back null.
     */
    public String getLocation()
    {
        if (address != null) return address.getLocation();
        return "";
    }

    public String getSpeedlimit()
    {
        if (address != null) return address.getSpeedlimit();
        return "";
    }

    public String getStreet()
    {
        if (address != null) return address.getStreet();
        return "";
    }

    public String getCity()
    {
        if (address != null) return address.getCity();
        return "";
    }

    public String getState()
    {
        if (address != null) return address.getState();
        return "";
    }

    public String getZipcode()
    {
        if (address != null) return address.getZipcode();
        return "";
    }


    /**
     * Coordinates are kept as strings and converted on each getter call, so an unparsable value
     * shows up only as 0 there.
     */
    class ICTPoint{
        @SerializedName("lon")
        String lon;

        @SerializedName("lat")
        String lat;

        public float getLon() {
            // A null coordinate is parsed as "0", and a malformed one such as "34,7" throws
            // NumberFormatException and also gives 0; "34.78" gives 34.78f.
            try {return  Float.parseFloat(lon==null ? "0" : lon);}
            catch (NumberFormatException ignored){}// wrong then we give 0
            return 0;
        }

        public float getLat() {
            try {return  Float.parseFloat(lat==null ? "0" : lat);}
            catch (NumberFormatException ignored){}// wrong then we give 0
            return 0;
        }
    }
    class ICTAddress{

        @SerializedName("location")
        String location;

        @SerializedName("speedlimit")
        String speedlimit;

        @SerializedName("street")// street
        String street;

        @SerializedName("city")// city
        String city;

        @SerializedName("state")
        String state;


        @SerializedName("zipcode")// zipcode
        String zipcode;


        public String getLocation() {
            return location;
        }

        public String getSpeedlimit() {
            return speedlimit;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getZipcode() {
            return zipcode;
        }
    }
}
