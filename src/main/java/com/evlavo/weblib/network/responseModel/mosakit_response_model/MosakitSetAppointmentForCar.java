package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Answer of SetAppointmentForCar; Code and Description tell the outcome.
 */
public class MosakitSetAppointmentForCar extends MosakitResponseModel {

    public MosakitSetAppointmentForCar(FailureCode failureCode) {
        super(failureCode);
    }
}
