/*
 * CMS reply to inserting an appointment, carrying a rowID beside the inherited message.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class CmsInsertAppointmentModel extends CmsResponseModel {

    @SerializedName("rowID")
    String rowID;

    public CmsInsertAppointmentModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String print() {
        return String.format("message = %s\n rowID = %s\n", message, rowID);
    }
}
