/*
 * Gson target for a trips listing: a meta block and an array of Trip records, layered on
 * ITCError's error state. GetError decides success from error_code, the superclass result and
 * whether meta arrived, without looking at trips. Trip keeps each field as the raw JSON string and
 * parses only distance and duration, on every call, with 0 on failure.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class TripsInformationResponseModel  extends ITCError {
    @SerializedName("meta")
    RestMetaData metaData ;

    @SerializedName("trips")
    ArrayList<Trip> trips;

    public TripsInformationResponseModel(ERROR_TYPE error) {
        super(error);
    }

    public TripsInformationResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public RestMetaData getMetaData() {
        return metaData;
    }

    /**
     * Returns the parsed list itself, or null when "trips" was absent from the JSON.
     */
    public ArrayList<Trip> getTrips() {
        return trips;
    }

    /**
     * Checks run in a fixed order. A set error_code wins first and gives ITC_ERROR. A superclass
     * OK passes through. NO_CONN is kept only when no meta was parsed. For example, NO_CONN with
     * meta present falls through to the meta check and becomes OK.
     */
    @Override
    public ERROR_TYPE GetError() {
        if (error_code != null)
            return ERROR_TYPE.ITC_ERROR;
        ERROR_TYPE superError = super.GetError();
        if (superError == ERROR_TYPE.OK)
        {
            return superError;
        }
        else if (superError == ERROR_TYPE.NO_CONN && metaData == null)
        {
            return superError;
        }
        // Reached for any non-OK superclass result other than NO_CONN without meta. Meta alone
        // counts as success, even if trips is null or empty.
        if (metaData != null)
        {
            return ERROR_TYPE.OK;
        }
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    public class Trip {
        @SerializedName("trip_id")
        String trip_id;

        @SerializedName("timestamp")
        String timestamp;

        @SerializedName("start_location")
        TripsInformationLocation startLocation;

        @SerializedName("end_location")
        TripsInformationLocation endLocation;

        @SerializedName("distance")
        String distance;

        @SerializedName("duration_second")
        String duration_second;

        @SerializedName("idle_mins")
        String idle_mins;

        @SerializedName("original_trip_id")
        String original_trip_id;

        @SerializedName("policy")
        String policy;

        @SerializedName("top_speed")
        String top_speed;

        @SerializedName("license_plate")
        String license_plate;

        @SerializedName("driver_code")
        String driver_code;

        @SerializedName("driver_source")
        String driver_source;

        @SerializedName("driver_name")
        String driver_name;

        @SerializedName("odometer")
        String odometer;
        /**
         * The broad catch also covers the NullPointerException from a missing distance, so null
         * and "12.5km" both give 0, while "12.5" gives 12.5. The boxed result is never null.
         */
        public Float getDistance()
        {
            try {
               return Float.parseFloat(distance);
            } catch (Exception e) {
                return (float)0;
            }
        }

        public String getDriver_code() {
            return driver_code;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_source() {
            return driver_source;
        }

        /**
         * "3600" gives 3600, but a decimal such as "3600.5" fails Long.parseLong and gives 0, as
         * does a missing value.
         */
        public Long getDuration_seconds()
        {
            try {
                return Long.parseLong(duration_second);
            } catch (Exception e) {
                return (long)0;
            }
        }

        /**
         * Returned as the raw string without parsing, and it may be null.
         */
        public String getIdle_mins()
        {
            return idle_mins;
        }

        public String getLicense_plate() {
            return license_plate;
        }

        public String getOriginal_trip_id() {
            return original_trip_id;
        }

        public String getPolicy() {
            return policy;
        }

        public String getTop_speed() {
            return top_speed;
        }

        public String getTrip_id() {
            return trip_id;
        }
        public TripsInformationLocation getEndLocation() {
            return endLocation;
        }
        public TripsInformationLocation getStartLocation() {
            return startLocation;
        }
        public String getTimestamp()
        {
            return timestamp;
        }
        public String getOdometer()
        {
            return odometer;
        }

    }
}
