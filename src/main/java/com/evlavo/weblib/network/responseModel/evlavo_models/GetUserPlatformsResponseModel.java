/*
 * Binds the "ServiceListPlatformsDetails" JSON of a user's platforms, where vehicles sit inside a
 * VehList array of wrappers that each hold a "Veh" list. GetError classifies the response from
 * ReturnCode, while isOK only checks that the details object was present, independently of that
 * code.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;
import java.util.List;

public class GetUserPlatformsResponseModel extends EvlavoBaseResponseModel  {

    public class VehList{

        public List<Veh> getVeh() {
            return Veh;
        }

        @SerializedName("Veh")
        public List<Veh> Veh;
    }


    @SerializedName("ServiceListPlatformsDetails")
    public Data data;

    public GetUserPlatformsResponseModel (FailureCode failureCode)
    {
        super(failureCode);
    }

    /**
     * A stored error_type comes first. Then comes the inherited translation of ReturnCode, then
     * RESPONSE_FAILURE for any other non-empty code, and NO_CONN for a missing details object or
     * an empty or null code.
     */
    @Override
    public ERROR_TYPE GetError ()
    {
        if ( this.error_type != null )
            return super.GetError();

        ERROR_TYPE result = null;
        String errorCode = data == null ? "" : data.getReturnCode();

        result = translateReturnCodeToERRORTYPE(errorCode);

        if ( result != null )
            return result;

        if ( errorCode!= null &&  !errorCode.isEmpty() )
            return ERROR_TYPE.RESPONSE_FAILURE;

        return ERROR_TYPE.NO_CONN;
    }

    /**
     * Returns only the first VehList wrapper. The result is null when the details object or the
     * VehList array is absent, or when that array is empty.
     */
    public VehList getVehList ()
    {
        if (data == null) {
            return null;
        }

        return data.VehList != null && !data.VehList.isEmpty() ? data.VehList.get(0) : null;
    }


    @Override
    public boolean isOK() {
        return data != null;
    }

    class Data
    {
        public String getUsername() {
            return Username;
        }

        public String getReturnCode() {
            return ReturnCode;
        }

        @SerializedName("HasToChangePassword")
        public boolean HasToChangePassword;

        @SerializedName("VehList")
        public ArrayList<VehList> VehList ;

        @SerializedName("Username")
        public String Username;

        @SerializedName("UrlRedirectMode")
        public String UrlRedirectMode;


        @SerializedName("ReturnCode")
        public String ReturnCode;


    }
}
