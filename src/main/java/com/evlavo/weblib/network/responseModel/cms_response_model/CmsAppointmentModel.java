/*
 * CMS reply holding a list of CmsAppointmentDataModel entries under the data key.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class CmsAppointmentModel extends CmsResponseModel {


    @SerializedName("data")
    ArrayList<CmsAppointmentDataModel> data;

    public CmsAppointmentModel(FailureCode failureCode) {
        super(failureCode);
    }

    public ArrayList<CmsAppointmentDataModel> getData() {
        return data;
    }

    @Override
    public String print() {
        StringBuilder ret = new StringBuilder();
        ret.append("status = ").append(getStatus()).append("\n");

        ret.append("data:"+"\n");
        if (data != null && (!data.isEmpty())){
            for (CmsAppointmentDataModel dataItem:data) {
                ret.append("dataItem:").append(dataItem.print()).append("\n");
            }
        } else {
            ret.append("empty");
        }
        return ret.toString();
    }

}
