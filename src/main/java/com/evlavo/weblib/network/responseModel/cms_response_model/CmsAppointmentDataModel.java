/*
 * One appointment entry from the CMS: service date, odometer, garage, service type, comment and
 * plate. It serves both as a standalone reply and as an element of CmsAppointmentModel's data
 * list, whose print calls this print for each item. plateNumber has no getter and is read only by
 * print.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class CmsAppointmentDataModel extends CmsResponseModel {

    @SerializedName("serviceDate")
    String serviceDate;
    @SerializedName("odoMeter")
    String odoMeter;
    @SerializedName("garageName")
    String garageName;
    @SerializedName("serviceType")
    int serviceType;
    @SerializedName("comment")
    String comment;
    @SerializedName("garageID")
    String garageID;
    @SerializedName("plateNumber")
    String plateNumber;


    public String getServiceDate() {
        return serviceDate;
    }

    public String getOdoMeter() {
        return odoMeter;
    }

    public String getGarageName() {
        return garageName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getComment() {
        return comment;
    }

    public String getGarageID() {
        return garageID;
    }

    public CmsAppointmentDataModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String print(){
        String ret = "";
        ret += super.print();
        ret+= "plateNumber   = "+plateNumber+"\n";
        ret+= "serviceDate   = "+serviceDate+"\n";
        ret+= "odoMeter   = "+odoMeter+"\n";
        ret+= "garageName   = "+garageName+"\n";
        ret+= "serviceType   = "+serviceType+"\n";
        ret+= "comment   = "+comment+"\n";
        ret+= "garageID   = "+garageID+"\n";
        return ret;
    }
}
