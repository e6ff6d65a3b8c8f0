/*
 * Gson model for a sensor report. The ITCSensorReport object maps to Content, whose DataPoints
 * list wraps one SensorDataPoints per entry, holding position, address, engine state and driver
 * name, all as strings. GetError decides whether the parse gave usable content.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class GetITCSensorReportResponseModel extends NetworkRequest {
    public GetITCSensorReportResponseModel(FailureCode failureCode) {
        super(failureCode);
    }


    @SerializedName("ITCSensorReport")
    Content content;
    public class Content{
        @SerializedName("ErrorCode")
        String ErrorCode;

        @SerializedName("ErrorDescription")
        String ErrorDescription;

        @SerializedName("PlatformId")
        String PlatformId;

        @SerializedName("PlatformLabel")
        String PlatformLabel;

        @SerializedName("Plate")
        String Plate;

        @SerializedName("Pocsagstr")
        String Pocsagstr;




        @SerializedName("DataPoints")
        ArrayList<DataPoints> DataPointsHolder;

}
    public class DataPoints {
        @SerializedName("SensorDataPoints")
        SensorDataPoints SensorDataPoints;
    }

    public class SensorDataPoints{

        @SerializedName("LastLoctimeStr")
        String LastLoctimeStr;

        @SerializedName("Lon")
        String Lon;

        @SerializedName("Lat")
        String Lat;

        @SerializedName("Address")
        String Address;


        @SerializedName("IsEngineOn")
        String IsEngineOn;


        @SerializedName("DriverName")
        String DriverName;


    }

    @Override
    public ERROR_TYPE GetError() {
        // Whenever NetworkRequest.GetError gives a non-null value, that value is returned as is,
        // calling it a second time. The content check below is reached only on null, giving OK
        // when ITCSensorReport was present and RESPONSE_FAILURE otherwise.
        if (super.GetError()!=null) return super.GetError();// check connection and parsing json response
        if (content!=null) return ERROR_TYPE.OK;
        return ERROR_TYPE.RESPONSE_FAILURE;
    }
}
