/*
 * Maps the AppResponseContacts body: a ResponseStatus, an optional NewContactId, and a contact
 * list nested as Contacts[0].AppContactInfo. Success is judged only by GetError, which hands the
 * status to the shared return-code translation, or reports NO_CONN when no body arrived. isOK is
 * fixed at true. Accessors fall back to an empty list or null instead of throwing when parts of
 * the body are absent.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppContactsResponseModel extends NetworkRequest {
    @SerializedName("AppResponseContacts")
    Data data;

    public AppContactsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }


    /**
     * One entry of the Contacts array; only the first entry's AppContactInfo list is ever read.
     */
    class ContactsHolder {
        @SerializedName("AppContactInfo")
        ArrayList<AppContactInfoHolder> appContactInfo;

        public ArrayList<AppContactInfoHolder> getAppContactInfo() {
            return appContactInfo;
        }
    }

    class Data {
        @SerializedName("ResponseStatus")
        String ResponseStatus;

        public String getResponseStatus() {
            // A missing status becomes "" so the translation in GetError never receives null from
            // here.
            return (ResponseStatus == null) ? "" : ResponseStatus;
        }

        @SerializedName("NewContactId")
        String newContactId;

        public String getNewContactId() {
            return newContactId;
        }

        @SerializedName("Contacts")
        ArrayList<ContactsHolder> contacts;

        public ArrayList<AppContactInfoHolder> getContacts() {
            // Returns an empty list when Contacts is missing or empty. A first entry with no
            // AppContactInfo key passes through as null.
            return (contacts != null && !contacts.isEmpty()) ? contacts.get(0).getAppContactInfo() : new ArrayList<AppContactInfoHolder>();
        }
    }

    /**
     * One contact record; every field, including IsActive, Email, Push and Phone, is kept as the
     * raw JSON string.
     */
    public class AppContactInfoHolder {
        public String getLastName() {
            return lastName;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getId() {
            return id;
        }

        public String getIsActive() {
            return IsActive;
        }

        public String getComment() {
            return comment;
        }

        public String getEmail() {
            return email;
        }

        public String getPush() {
            return push;
        }

        public String getPhone() {
            return phone;
        }

        @SerializedName("LastName")
        String lastName;
        @SerializedName("FirstName")
        String firstName;
        @SerializedName("Id")
        String id;
        @SerializedName("IsActive")
        String IsActive;
        @SerializedName("Comment")
        String comment;
        @SerializedName("Email")
        String email;
        @SerializedName("Push")
        String push;
        @SerializedName("Phone")
        String phone;
    }


    @Override
    public ERROR_TYPE GetError() {
        return (data != null) ? translateReturnCodeToERRORTYPE(data.getResponseStatus()) : ERROR_TYPE.NO_CONN;
    }

    /**
     * @return if there was a new contact added its id will be the return value
     * else return null
     */
    public String getNewContactId() {
        return (data != null) ? data.getNewContactId() : null;
    }

    /**
     * @return avalible contacts
     */
    public ArrayList<AppContactInfoHolder> getContacts() {
        return (data != null) ? data.getContacts() : new ArrayList<AppContactInfoHolder>();
    }

    @Override
    public boolean isOK() {
        // Always true, so callers must rely on GetError to detect a failed or missing response.
        return true;
    }
}
