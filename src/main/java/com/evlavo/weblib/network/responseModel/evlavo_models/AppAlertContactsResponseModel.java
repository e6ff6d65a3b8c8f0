/*
 * Maps the AppResponseAlertContacts body, whose contacts sit one level down as
 * AlertContacts[0].AppAlertContact, and exposes that inner list plus an exact "ok" status check.
 * isOK and GetError both depend on that status: only a present body with ResponseStatus "ok"
 * counts as success, and anything else reports NO_CONN. Holders after the first in AlertContacts
 * are never read.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppAlertContactsResponseModel extends NetworkRequest {
    @SerializedName("AppResponseAlertContacts")
    Data data;

    class Data {
        @SerializedName("ResponseStatus")
        public String responseStatus;

        public String getResponseStatus() {
            return (responseStatus == null) ? "" : responseStatus;
        }

        @SerializedName("AlertContacts")
        public ArrayList<AppAlertContactHolder> alertContacts;

        public ArrayList<AppAlertContact> getContacts() {
            // Only the first holder is unwrapped. With no holders an empty list comes back, but a
            // first holder lacking AppAlertContact yields null.
            return (alertContacts != null && !alertContacts.isEmpty()) ? alertContacts.get(0).getAppAlertContactHolder() : new ArrayList<AppAlertContact>();
        }
    }

    public AppAlertContactsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public boolean isOK() {
        if (data == null) {
            return false;
        } else {
            // The comparison is case-sensitive. A missing status was already turned into "" so it
            // fails here rather than throwing.
            return "ok".equals(data.getResponseStatus());
        }
    }

    @Override
    public ERROR_TYPE GetError() {
        if (data == null) {
            return ERROR_TYPE.NO_CONN;
        }
        if (isOK()) {
            return ERROR_TYPE.OK;
        }
        // A body whose status is not "ok" is reported the same way as a missing body.
        return ERROR_TYPE.NO_CONN;
    }

    /**
     * @return alert contacts
     */
    public ArrayList<AppAlertContact> getAlertContacts() {
        // Returns an empty list when no body arrived. Otherwise it returns whatever
        // Data.getContacts gives, which may be null as noted there.
        return (data != null) ? data.getContacts() : new ArrayList<>();
    }


    public class AppAlertContact {
        @SerializedName("ContactId")
        String ContactId;
        @SerializedName("FirstName")
        String FirstName;
        @SerializedName("IsSendEmail")
        String IsSendEmail;
        @SerializedName("IsSendPush")
        String IsSendPush;
        @SerializedName("IsSendSMS")
        String IsSendSMS;
        @SerializedName("LastName")
        String LastName;

        public String getContactId() {
            return ContactId;
        }

        public String getFirstName() {
            return FirstName;
        }

        public String getIsSendEmail() {
            return IsSendEmail;
        }

        public String getIsSendPush() {
            return IsSendPush;
        }

        public String getIsSendSMS() {
            return IsSendSMS;
        }

        public String getLastName() {
            return LastName;
        }
    }

    class AppAlertContactHolder {
        @SerializedName("AppAlertContact")
        public ArrayList<AppAlertContact> AppAlertContactHolder;

        public ArrayList<AppAlertContact> getAppAlertContactHolder() {
            return AppAlertContactHolder;
        }
    }

}
