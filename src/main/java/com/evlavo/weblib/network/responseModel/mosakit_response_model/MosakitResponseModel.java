/*
 * Base for the Mosakit responses, carrying the Code and Description fields that gson fills and
 * that subclasses print; the FailureCode goes straight to NetworkRequest.
 */
package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class MosakitResponseModel  extends NetworkRequest {
    public MosakitResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /*data fields*/
    @SerializedName("Code")
    public String Code;

    @SerializedName("Description")
    public String Description;


    public String getCode() {
        return Code;
    }


    @Override
    public String print() {
        // A null field prints as "null".
        return String.format("Code = %s\n Description = %s\n",Code,Description);
    }
}
