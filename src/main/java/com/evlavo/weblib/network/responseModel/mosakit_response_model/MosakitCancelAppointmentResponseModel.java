package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of CancelAppointmentForCar; Code and Description tell the outcome.
 */
public class MosakitCancelAppointmentResponseModel extends MosakitResponseModel {

    public MosakitCancelAppointmentResponseModel(FailureCode failureCode) {
        super(failureCode);
    }
}
