/*
 * CMS reply saying whether a car has appointments, with the list parsed into
 * Appointments_datetimeModel items.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.mosakit_response_model.Appointments_datetimeModel;

import java.util.List;

public class CmsAppointmentForCarModel extends CmsResponseModel {

    @SerializedName("Appointments")
    public List<Appointments_datetimeModel> Appointments;
    @SerializedName("HaveAppointments")
    public String HaveAppointments;


    public CmsAppointmentForCarModel(FailureCode failureCode) {
        super(failureCode);
    }
}
