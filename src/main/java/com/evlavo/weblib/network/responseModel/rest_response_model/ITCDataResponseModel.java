package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class ITCDataResponseModel extends ITCError {
    public ArrayList<ITCVehicleData> getVehicles() {
        return vehicles;
    }

    public ITCDataResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @SerializedName("vehicles")
    ArrayList<ITCVehicleData> vehicles;

    /**
     * An ITC error_code wins first, and a base result of OK is returned at once. NO_CONN is kept
     * only when vehicles is missing.
     */
    @Override
    public ERROR_TYPE GetError() {
        if (error_code!=null) return ERROR_TYPE.ITC_ERROR;//first step


        ERROR_TYPE error_type = super.GetError();/*second step: check if there is not error (connection + parse json) */
        if (error_type==ERROR_TYPE.OK) return error_type;

        /*third step : check that have this data in the JSON response*/
        if (error_type== ERROR_TYPE.NO_CONN&&this.vehicles==null) return ERROR_TYPE.NO_CONN;// not valide no connection also not have the data we need
        // A present vehicles list, even an empty one, gives OK whatever failure the base reported.
        if (this.vehicles!=null ) return ERROR_TYPE.OK;// valid parsed data
        return ERROR_TYPE.RESPONSE_FAILURE;
    }

}
