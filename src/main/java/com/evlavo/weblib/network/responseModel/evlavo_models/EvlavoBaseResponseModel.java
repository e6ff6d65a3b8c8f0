/*
 * Base response model that lets a server-sent code and description override the error state kept
 * in the inherited error_type and errorString fields. The constructors set that state up front: OK
 * for a plain instance, a given ERROR_TYPE, or a FailureCode mapped to an ERROR_TYPE. Subclasses
 * then consult GetError and GetErrorString.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.rest_response_model.ITCError;

import java.util.List;

public class EvlavoBaseResponseModel extends NetworkRequest{


    @SerializedName("code")
    String code;
    @SerializedName("description")
    String description;
    @SerializedName("errors")
    List<ITCError> errorsList;


    /**
     * A non-null code, even an empty one, makes the result ITC_ERROR whatever the stored
     * error_type is.
     */
    @Override
    public ERROR_TYPE GetError() {
        if(code != null){
            return ERROR_TYPE.ITC_ERROR;
        }

        return this.error_type;
    }

    public EvlavoBaseResponseModel(){
        super();
        this.error_type = ERROR_TYPE.OK;
    }

    public EvlavoBaseResponseModel(ERROR_TYPE err){
        super();
        this.error_type = err;
    }

    /**
     * The code must not be null, because a switch on a null enum throws NullPointerException; any
     * value not listed maps to RESPONSE_FAILURE.
     */
    public EvlavoBaseResponseModel(FailureCode code){
        super();

        switch(code){
            case CODE_401:
                this.error_type = ERROR_TYPE.ERROR_CODE_401;
                break;
            case CODE_500:
                this.error_type = ERROR_TYPE.ERROR_CODE_500;
                break;
            case CODE_404:
                this.error_type = ERROR_TYPE.ERROR_CODE_404;
                break;
            case CONN_ERROR:
                this.error_type = ERROR_TYPE.NO_CONN;
                break;
            case PARSER_FAILURE:
                this.error_type = ERROR_TYPE.PARSING_ERROR;
                break;
            default:
                this.error_type = ERROR_TYPE.RESPONSE_FAILURE;
        }
    }

    public List<ITCError> getErrorsList() {
        return errorsList;
    }

    /**
     * This checks the stored error_type, not code, so a parsed code alone makes GetError report
     * ITC_ERROR while this still returns errorString.
     */
    @Override
    public String GetErrorString() {
        if(this.error_type == ERROR_TYPE.ITC_ERROR && this.description != null){
            return this.description;
        }
        return this.errorString;
    }
}
