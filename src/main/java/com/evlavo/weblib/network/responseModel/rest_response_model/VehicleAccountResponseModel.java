/*
 * Gson model for a vehicle account response with upper-case keys STATUS, STATUS_DESCRIPTION and
 * VEHICLES, on top of ITCError's error state. GetError turns the STATUS string into the result
 * code. Vehicle records are returned as parsed, with every attribute a string.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class VehicleAccountResponseModel extends ITCError {

    @SerializedName("STATUS")
    String status;
    @SerializedName("STATUS_DESCRIPTION")
    String status_description;
    @SerializedName("VEHICLES")
    ArrayList<Vehicle> vehicles;

    public VehicleAccountResponseModel(ERROR_TYPE error) {
        super(error);
    }

    public VehicleAccountResponseModel(FailureCode failureCode) {
        super(failureCode);
    }




    /**
     * Same ordering as the trips model, but success depends on STATUS instead of meta. A set
     * error_code gives ITC_ERROR. A superclass OK passes. NO_CONN is kept only when STATUS is
     * missing. Otherwise only the exact string "0" gives OK, and "1", " 0" or null give
     * RESPONSE_FAILURE. For example, NO_CONN with STATUS "0" ends as OK.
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
        else if (superError == ERROR_TYPE.NO_CONN && status == null)
        {
            return superError;
        }

        else if ("0".equals(status))
        {
            return ERROR_TYPE.OK;
        }
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        return super.isOK();
    }

    public String getStatus() {
        return status;
    }

    public String getStatus_description() {
        return status_description;
    }

    /**
     * Returns the parsed list itself, or null when VEHICLES was absent.
     */
    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * Fields are public as well as exposed through getters, so callers may read them either way.
     * Each value is the raw JSON string or null.
     */
    public class Vehicle{
        @SerializedName("PLATFORM_SBL_ROW_ID")
        public String platform_sbl_row_id;
        @SerializedName("PLATFORME_MANUFACTURER")
        public String platforme_manufacturer;
        @SerializedName("PLATFORME_MODEL")
        public String platforme_model;
        @SerializedName("PLATFORME_PROD_YEAR")
        public String platforme_prod_year;
        @SerializedName("SHILDA_NUMBER")
        public String shilda_number;
        @SerializedName("RISHUI_NUMBER")
        public String rishui_number;
        @SerializedName("PLATFORME_CLASS")
        public String platforme_class;

        public String getPlatform_sbl_row_id() {
            return platform_sbl_row_id;
        }

        public String getPlatforme_class() {
            return platforme_class;
        }

        public String getPlatforme_manufacturer() {
            return platforme_manufacturer;
        }

        public String getPlatforme_model() {
            return platforme_model;
        }

        public String getPlatforme_prod_year() {
            return platforme_prod_year;
        }

        public String getShilda_number() {
            return shilda_number;
        }
        public String getRishui_number() {
            return rishui_number;
        }
    }




}
