/*
 * CMS reply to deleting a stored appointment, carrying a rowID beside the inherited message.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class CmsDeleteStoredAppointmentModel extends CmsResponseModel {

    @SerializedName("rowID")
    String rowID;

    public CmsDeleteStoredAppointmentModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String print() {
        return String.format("message = %s rowID = %s", message, rowID);
    }
}
