package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of AppInsuranceSerializationRequest; the same general answer as AppSerializationRequest.
 */
public class AppInsuranceSerializationRequestResponseModel extends AppSerializationRequestResponseModel {

    public AppInsuranceSerializationRequestResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
