/*
 * Reads the ChampionActivationAnswer reply: whether the owner was recognized, a plate, a platform
 * id, and a return code. Every string getter yields an empty string for a missing body or field.
 * GetError reduces the return code to exactly three outcomes: BAD_USER, OK, or PARSING_ERROR for
 * anything else.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class ChampionActivationResponseModel extends NetworkRequest {

    @SerializedName("ChampionActivationAnswer")
    Data content;

    public ChampionActivationResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Builds a model that starts out carrying the given error.
     */
    public ChampionActivationResponseModel(ERROR_TYPE error) {
        super(error);
    }

    @Override
    public ERROR_TYPE GetError() {
        // Unlike the sibling models, the error field is not consulted here; only a missing body
        // decides NO_CONN.
        if (content == null)
            return ERROR_TYPE.NO_CONN;

        // A return code that maps to no known type, or to any type other than BAD_USER or OK, ends
        // in PARSING_ERROR.
        ERROR_TYPE status = translateReturnCodeToERRORTYPE(content.getReturnError());
        if (ERROR_TYPE.BAD_USER.equals(status))
            return ERROR_TYPE.BAD_USER;
        if (ERROR_TYPE.OK.equals(status))
            return ERROR_TYPE.OK;

        return ERROR_TYPE.PARSING_ERROR;
    }

    public String getReturnError() {
        return content != null ? content.getReturnError() : "";
    }

    public String getDidRecognizeOwner() {
        return content != null ? content.getDidRecognizeOwner() : "";
    }

    public String getPlate() {
        return content != null ? content.getPlate() : "";
    }

    public String getPlatId() {
        return content != null ? content.getPlatId() : "";
    }

    class Data {
        @SerializedName("DidRecognizeOwner")
        String didRecognizeOwner;

        @SerializedName("Plate")
        String plate;

        @SerializedName("PlatId")
        String platId;

        @SerializedName("ReturnError")
        String returnError;

        /**
         * Null-safe, so the translation above always receives a string, at worst an empty one.
         */
        public String getReturnError() {
            return returnError == null ? "" : returnError;
        }

        public String getDidRecognizeOwner() {
            return didRecognizeOwner == null ? "" : didRecognizeOwner;
        }

        public String getPlate() {
            return plate == null ? "" : plate;
        }

        public String getPlatId() {
            return platId == null ? "" : platId;
        }
    }
}
