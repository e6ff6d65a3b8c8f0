/*
 * Maps the InsuranceAlertContactsResponse body, whose contacts sit at
 * AlertContacts[0].InsuranceAlertContact. GetError treats any non-null list, even an empty one, as
 * OK. A null list means NO_CONN when no body arrived and RESPONSE_FAILURE when the body lacked
 * contacts. Unlike the other contact models, the accessors return null rather than an empty list.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppInsuranceAlertContactsResponseModel extends NetworkRequest {
    @SerializedName("InsuranceAlertContactsResponse")
    Data data;

    public AppInsuranceAlertContactsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // This goes through the public accessor, which yields null both for a missing body and for
        // a body without contacts. The data check below tells those two cases apart.
        ArrayList<InsuranceAlertContactHolder> contacts = getInsuranceAlertContact();
        if (contacts != null) {
            return ERROR_TYPE.OK;
        }
        if (data == null)
            return ERROR_TYPE.NO_CONN;
        else
            return ERROR_TYPE.RESPONSE_FAILURE;
    }

    public Data getData() {
        return data;
    }

    class AlertContactsHolder {
        @SerializedName("InsuranceAlertContact")
        ArrayList<InsuranceAlertContactHolder> insuranceAlertContact;

        public ArrayList<InsuranceAlertContactHolder> getInsuranceAlertContact() {
            return insuranceAlertContact;
        }
    }

    class Data {
        @SerializedName("AlertContacts")
        ArrayList<AlertContactsHolder> alertContacts;

        public ArrayList<InsuranceAlertContactHolder> getInsuranceAlertContact() {
            // Returns null when AlertContacts is missing or empty; only the first holder is
            // unwrapped.
            return (alertContacts != null && !alertContacts.isEmpty()) ? alertContacts.get(0).getInsuranceAlertContact() : null;
        }
    }

    public class InsuranceAlertContactHolder {
        @SerializedName("ContactId")
        String contactId;
        @SerializedName("FirstName")
        String firstName;
        @SerializedName("IsSendEmail")
        String isSendEmail;
        @SerializedName("IsSendPush")
        String isSendPush;
        @SerializedName("IsSendSMS")
        String isSendSMS;
        @SerializedName("LastName")
        String lastName;

        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getContactId() {
            return contactId;
        }

        public String getIsSendEmail() {
            return isSendEmail;
        }

        public String getIsSendPush() {
            return isSendPush;
        }

        public String getIsSendSMS() {
            return isSendSMS;
        }
    }

    public ArrayList<InsuranceAlertContactHolder> getInsuranceAlertContact(){
        // Callers must null-check. Null means there was no body or no contact list, while an empty
        // list means the list came back with no entries.
        return (data != null) ? data.getInsuranceAlertContact() : null;
    }

    @Override
    public boolean isOK() {
        // Fixed at true; success is decided in GetError.
        return true;
    }
}
