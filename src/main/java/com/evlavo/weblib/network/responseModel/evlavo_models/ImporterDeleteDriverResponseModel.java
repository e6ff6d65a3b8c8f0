/*
 * Gson fills data from "ImporterAnswer", and GetError reduces it to OK or an error.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of ImporterDeleteDriver, read from "ImporterAnswer". Success is Succeeded "true".
 */
public class ImporterDeleteDriverResponseModel extends NetworkRequest {

    @SerializedName("ImporterAnswer")
    Data data;

    public ImporterDeleteDriverResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // A failure recorded on the base comes first.
        if (error_type != null) return super.GetError();

        // No answer block is reported as NO_CONN.
        if (data == null) return ERROR_TYPE.NO_CONN;

        // Only a case-insensitive "true" is OK; a null or any other value is a response failure.
        return "true".equalsIgnoreCase(data.Succeeded) ? ERROR_TYPE.OK : ERROR_TYPE.RESPONSE_FAILURE;
    }

    class Data {
        @SerializedName("Succeeded")
        String Succeeded;
    }
}
