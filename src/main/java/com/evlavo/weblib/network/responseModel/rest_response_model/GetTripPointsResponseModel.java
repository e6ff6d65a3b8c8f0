/*
 * Gson model for a trip's points and its metadata, nested as trip point, location, point and
 * address. TripPointsHolder flattens the nesting: each getter asks TripLocation, which asks
 * TripPoint or TripAddress. Every level substitutes 0f or "" when its child object is missing, so
 * callers need no null checks on the structure. isOK and GetError both judge success by whether
 * trip_points was parsed.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class GetTripPointsResponseModel extends NetworkRequest {





    @SerializedName("trip_points")
    ArrayList<TripPointsHolder> trip_points;

    @SerializedName("meta")
    RestMetaData metaData;

    public GetTripPointsResponseModel(FailureCode failureCode) {
        super(failureCode);

    }

    /**
     * Any parsed list gives true, an empty one included; only a missing trip_points array gives
     * false.
     */
    @Override
    public boolean isOK() {
        if (trip_points!=null)return true;
        return false;
    }

    @Override
    public ERROR_TYPE GetError() {
        // A non-null result from NetworkRequest.GetError is returned directly; only on null does
        // the presence of trip_points pick OK over RESPONSE_FAILURE.
        if (super.GetError()!=null) return super.GetError();// check connection and parsing json response
        if (trip_points!=null) return ERROR_TYPE.OK;
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    public ArrayList<TripPointsHolder> getTrip_points() {
        return trip_points;
    }

    public RestMetaData getMetaData() {
        return metaData;
    }

    public class TripPointsHolder {
        @SerializedName("speed")
        String speed;

        @SerializedName("odometer")
        String odometer;

        @SerializedName("timestamp")
        String timestamp;

        @SerializedName("heading")
        String heading;

        @SerializedName("road_speed")
        String road_speed;


        @SerializedName("location")
        TripLocation location;



        public String getSpeed() {
            return speed;
        }

        public String getOdometer() {
            return odometer;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getHeading() {
            return heading;
        }

        public String getRoad_speed() {
            return road_speed;
        }

        /**
         * Coordinates arrive as strings and are parsed by TripPoint. A missing location or point
         * yields 0f, so 0f also stands for "no coordinate".
         */
        public float getLat() {
            if (location!=null) return location.getLat();
            return 0f;
        }
        public float getLon() {
            if (location!=null) return location.getLon();
            return 0f;
        }

        /**
         * The "" default covers only a missing location or address; a present address without a
         * location field still returns null.
         */
        public String getLocation() {
            if (location!=null) return location.getLocation();
            return "";
        }

        public String getCity() {
            if (location==null) return "";
            return location.getCity();
        }

        public String getStreet() {

            if (location==null) return "";
            return location.getStreet();
        }
    }

    class TripLocation {



        @SerializedName("point")
        TripPoint point;

        @SerializedName("address")
        TripAddress address;

        public float getLat() {
            if (point!=null) return point.getLat();
            return 0f;
        }

        public float getLon() {
            if (point!=null) return point.getLon();
            return 0f;
        }

        public String getLocation() {
            if (address!=null) return address.getLocation();
            return "";
        }
        public String getCity() {
            if (address!=null) return address.getCity();
            return "";
        }

        public String getStreet() {
            if (address!=null) return address.getStreet();
            return "";
        }
    }

    class TripPoint {
        @SerializedName("lat")
        String lat;

        @SerializedName("lon")
        String lon;

       /**
        * Catching Exception covers both a malformed number and a null string, since
        * Float.parseFloat throws NullPointerException on null. For example "32.08" gives 32.08f
        * and "n/a" gives 0.
        */
       public float getLat() {
            try { return Float.parseFloat(lat);}
            catch (Exception ignored){}
            return 0;
        }

        public float getLon() {
            try { return Float.parseFloat(lon);}
            catch (Exception ignored){}
            return 0;
        }
    }


    /**
     * Plain holder whose getters return null for any field absent from the JSON, which
     * TripLocation passes on.
     */
    class TripAddress {
        @SerializedName("location")
        String location;


        @SerializedName("city")
        String city;


        @SerializedName("street")
        String street;


        public String getLocation() {
            return location;
        }
        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }
    }
}
