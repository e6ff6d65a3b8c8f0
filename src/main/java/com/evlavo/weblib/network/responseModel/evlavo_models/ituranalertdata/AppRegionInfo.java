package com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata;

import com.google.gson.annotations.SerializedName;

/**
 * Region attached to an alert, filled by Gson. Every field, including coordinates and radius, is
 * kept as the raw string the server sent and is never parsed here, so callers do any numeric
 * conversion.
 */
public class AppRegionInfo {




        @SerializedName("Id")
        public String Id;


        @SerializedName("Lon")
        public String Lon;


        @SerializedName("Lat")
        public String Lat;



        @SerializedName("Name")
        public String Name;


        @SerializedName("Radius")
        public String Radius;

        public AppRegionInfo() {
        }

        public String getId() {
                return Id;
        }

        public String getLon() {
                return Lon;
        }


        /**
         * Gets the latitude of the location that the alert has raised.
         * @return latitude as received from the server.
         */
        public String getLat() {
                return Lat;
        }



    /**
     * @return the "friendly name" of the location
     */
    public String getName() {
                return Name;
        }



    /**
     * @return the distance from the lat lon point around which the alert will occur.
     */
    public String getRadius() {
                return Radius;
        }
}
