/*
 * Maps a charging-station reply whose stations arrive as a Content array, each with an address, a
 * GPS location and a list of connectors. GetError treats a non-empty station list as OK, defers to
 * the base class when a message came back, and otherwise reports NO_CONN. isOk is a separate check
 * on the error field and the list. The station getters substitute 0 or "" when location or address
 * is missing.
 */
package com.evlavo.weblib.network.responseModel.external_respone_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ElectricStaionsResponeModel extends NetworkRequest {
    /**
     * Read only by isOk; any non-null value makes that check fail.
     */
    public String error;
    @SerializedName("message")
    String message;
    @SerializedName("Content")
    public ArrayList<ChargingStationsModel> chargingStations;



    @Override
    public ERROR_TYPE GetError() {

        // An empty list is not enough here, though isOk accepts one.
        if (chargingStations!=null && !chargingStations.isEmpty())
            return ERROR_TYPE.OK;
        if (message!=null)
            return super.GetError();
        return ERROR_TYPE.NO_CONN;
    }

    public ElectricStaionsResponeModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * True for an empty station list too, as long as the list is present and error is null.
     */
    public boolean isOk() {
        return error==null && chargingStations!=null;
    }



    public class ChargingStationsModel{

        @SerializedName("address")
        private ChargingStationsAddress address;
        @SerializedName("connectors")
        private ArrayList<ChargingStationsConnectors> connectors;
        @SerializedName("location")
        private ChargingStationsLocation location;
        @SerializedName("id")
        private String id;
        @SerializedName ("name")
        private String name;

        public String getId() {
            return id;
        }

        /**
         * Returns 0 when the location object is missing. A location without GPS keys also gives 0,
         * since its primitive fields keep their default.
         */
        public double getLon()
        {
            return location!=null ? location.getLon() : 0;
        }

        public double getLat()
        {
            return location!=null ? location.getLat() : 0;
        }

        /**
         * Address getters return "" for a missing address object but null for a missing key inside
         * it.
         */
        public String getCity() {
            return address!= null ? address.getCity() :"";
        }
        public String getStreet() {
            return address!= null ? address.getStreet() :"";
        }
        public String getNumber() {
            return address!= null ? address.getNumber() :"";
        }

        public ArrayList<ChargingStationsConnectors> getConnectors() {
            return connectors;
        }
    }

    public class ChargingStationsLocation
    {
        /**
         * Primitive doubles, so they stay 0 when the key is absent from the JSON.
         */
        @SerializedName("GPSLongitude")
        private double lon;
        @SerializedName("GPSLatitude")
        private double lat;

        @SerializedName("Instructions")
        private String Instructions;

        public double getLon() {
            return lon;
        }

        public double getLat() {
            return lat;
        }

        public String getInstructions() {
            return Instructions;
        }
    }

    public class ChargingStationsAddress
    {
        @SerializedName("street")
        private String street;
        @SerializedName("number")
        private String number;
        @SerializedName("city")
        private String city;

        public String getCity() {
            return city;
        }

        public String getStreet() {
            return street;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * One connector; active and available stay false when their keys are absent.
     */
    public class ChargingStationsConnectors
    {
        @SerializedName("type")
        private String type;
        @SerializedName("active")
        private boolean active;
        @SerializedName("available")
        private boolean available;


        public String getType() {
            return type;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isAvailable() {
            return available;
        }
    }
}
