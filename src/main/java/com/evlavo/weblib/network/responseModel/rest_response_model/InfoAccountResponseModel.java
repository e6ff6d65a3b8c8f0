/*
 * Holds the signed-in user's account details from JSON on top of the ITCError body, accepting both
 * lower- and upper-case keys through the Gson alternate names. GetError decides the outcome in a
 * fixed order: an error_code wins, then the ITCError result, then the status field.
 */
package com.evlavo.weblib.network.responseModel.rest_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This is the response that holds the properties of the login's user.
 */
public class InfoAccountResponseModel extends ITCError {

    @SerializedName(alternate = "STATUS", value = "status")
    String status;
    @SerializedName(alternate = "STATUS_DESCRIPTION", value = "status_description")
    String status_description;

    @SerializedName(alternate = "USER_LAST_NAME", value = "user_last_name")
    String user_last_name;
    @SerializedName(alternate = "USER_FIRST_NAME", value = "user_first_name")
    String user_first_name;
    @SerializedName(alternate = "USER_EMAIL", value = "user_email")
    String user_email;
    @SerializedName(alternate = "USER_DATE_OF_BIRTH", value = "user_date_of_birth")
    String user_date_of_birth;
    @SerializedName(alternate = "USER_PHONE_NUM", value = "user_phone_num")
    String user_phone_num;


    public String getStatus_description() {
        return status_description;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_last_name() {
        return user_last_name;
    }

    public String getUser_first_name() {
        return user_first_name;
    }

    public String getUser_email() {
        return user_email;
    }

    /**
     * Expects a space between date and time, not the 'T' used by the other models; missing or
     * unparsable text gives null.
     */
    public Calendar getUser_date_of_birth() {
        if (user_date_of_birth == null)
            return null;
        try {
            Calendar theDate = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);


            Date d = simpleDateFormat.parse(user_date_of_birth);
            if (d == null)
                return null;


            theDate.setTime(d);

            return theDate;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUser_phone_num() {
        return user_phone_num;
    }

    public InfoAccountResponseModel(ERROR_TYPE errorType) {
        super(errorType);
    }

    public InfoAccountResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * error_code is checked before super, so it gives ITC_ERROR even when the body would otherwise
     * turn into OK. ITCError.GetError yields only OK or NO_CONN, so past that point the status
     * decides. For NO_CONN, status "0" gives OK, a null status gives NO_CONN, and any other value
     * such as "3" gives RESPONSE_FAILURE.
     */
    public ERROR_TYPE GetError() {
        if (error_code != null)
            return ERROR_TYPE.ITC_ERROR;

        ERROR_TYPE errorType = super.GetError();

        if (errorType == ERROR_TYPE.OK)
            return errorType;

        if (errorType == ERROR_TYPE.NO_CONN && status == null)
            return ERROR_TYPE.NO_CONN;

        if ("0".equals(status))
            return ERROR_TYPE.OK;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }


    /**
     * ITCError.isOK calls this class's GetError, so an ITC_ERROR from a set error_code still
     * counts as OK.
     */
    public boolean isOK() {
        return super.isOK();
    }
}
