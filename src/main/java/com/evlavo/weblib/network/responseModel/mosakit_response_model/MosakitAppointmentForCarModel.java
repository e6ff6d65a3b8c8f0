/*
 * Response model for a car's appointments. Gson fills the inherited Code and Description, a
 * HaveAppointments flag and a list of date-time models. print writes these as labelled lines and
 * lists each appointment through its toString, which returns the raw dateTime string, or writes a
 * "no  Appointments" marker when the list is absent.
 */
package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.List;

public class MosakitAppointmentForCarModel extends MosakitResponseModel {

    public MosakitAppointmentForCarModel(FailureCode failureCode) {
        super(failureCode);
    }


    /*data fields*/
    @SerializedName("HaveAppointments")
    public String HaveAppointments;

    @SerializedName("Appointments")
    public List<Appointments_datetimeModel> Appointments;

    @Override
    public String print() {
        StringBuilder builder = new StringBuilder();
        builder.append("Code : ");
        builder.append(Code);
        builder.append("\n");
        builder.append("Description : ");
        builder.append(Description);
        builder.append("\n");
        builder.append("HaveAppointments : ");
        builder.append(HaveAppointments);
        builder.append("\n");
        if (Appointments != null){
            builder.append("HaveAppointments : ");
            for (Appointments_datetimeModel appointment_date : Appointments) builder.append(appointment_date.toString()).append("\n");
        }
        else builder.append("no  Appointments");

        return builder.toString();
    }
}
