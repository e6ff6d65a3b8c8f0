/*
 * Maps a distributor service-center reply, which Gson reads from the "DistributerCentersAnswer"
 * object, into a result string and a list of center groups. Each group holds a list of
 * DistributerCenter entries. getDistributerCenter goes through getCenters and reads only the first
 * group. GetError prefers the inherited error_type, then the translated result code, and otherwise
 * reports NO_CONN for a missing or empty result and RESPONSE_FAILURE for any other.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class DistributorsServiceCentersResponseModel extends EvlavoBaseResponseModel {

    @SerializedName("DistributerCentersAnswer")
    public Data data;

    public DistributorsServiceCentersResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public String getResult(){
        // Yields "" when the answer object is absent, so GetError then falls through to NO_CONN
        // unless "" itself is translated.
        return data == null ? "" : data.getResult();
    }


    @Override
    public ERROR_TYPE GetError() {
        if (error_type != null)
            return super.GetError();
        String result = getResult();
        ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(result);
        if (error_type != null)
            return error_type;
        return result == null || result.isEmpty() ? ERROR_TYPE.NO_CONN : ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        // True whenever the answer object parsed, whatever its result text says.
        return data != null;
    }

    public Centers getCenters(){
        if(data == null)
            return null;

        ArrayList<Centers> centers = data.getCenters();
        if(centers != null){
            // Only the first group is read; Data.getCenters turns an empty list into null, so
            // get(0) never runs on an empty list.
            return centers.get(0);
        }
        return null;
    }

    public ArrayList<DistributerCenter> getDistributerCenter(){
        if(getCenters() == null)
            return null;

        return getCenters().getDistributerCenter();
    }
    public class Centers{

        @SerializedName("DistributerCenter")
        ArrayList<DistributerCenter> DistributerCenter;

        public ArrayList<DistributerCenter> getDistributerCenter() {
            return DistributerCenter;
        }
    }

    class Data {

        @SerializedName("Result")
        String Result;

        @SerializedName("Centers")
        ArrayList<Centers> Centers;

        public String getResult() {
            return Result;
        }

        public ArrayList<Centers> getCenters() {
            if(Centers == null || Centers.size() ==0)
                return null;
            return Centers;
        }
    }

}
