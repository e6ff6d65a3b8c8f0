/*
 * Parses the reply that lists the active vehicle statuses for a user's platform. An
 * "ActiveStatuses" object carries the return code, the platform id and a nested holder whose
 * "ActiveStatuse" array becomes ActiveStatuse items. The list getters fall back to a fresh empty
 * list at each missing level, so callers never get null. GetError and isOK both rely on the parsed
 * Data object, and isOK ignores the return code.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GetActiveStatusesbyUserPlatformResponseModel extends EvlavoBaseResponseModel {

    @SerializedName("ActiveStatuses")
    public Data data;

    public String getPlatformId() {
        return data != null ? data.getPlatformId() : "";
    }

    public ArrayList<ActiveStatuse> getActivestatuses() {
        return data != null ? data.getActivestatuses() : new ArrayList<>();
    }

    public GetActiveStatusesbyUserPlatformResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    public class ActiveStatuse {

        @SerializedName("StatName")
        String statName;

        @SerializedName("IconID")
        String iconID;

        @SerializedName("EcmCode")
        String ecmCode;

        @SerializedName("isReset")
        String isReset;

        @SerializedName("StatID")
        String statID;

        @SerializedName("StatStartTime")
        String statStartTime;       // "yyyy-MM-ddTHH:mm:ss"

        /**
         * Parses the text with a literal T between date and time, in the default time zone. An
         * unparseable value prints its stack trace and gives null. DateFormat.parse reads only
         * from the start of the text, so anything after the seconds is ignored.
         */
        public Calendar getStatStartTime() {
            if (statStartTime == null)
                return null;
            try {
                Calendar calendar = Calendar.getInstance();
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(statStartTime);
                if (date == null)
                    return null;

                calendar.setTime(date);
                return calendar;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getStatName() {
            return statName;
        }

        public String getIconID() {
            return iconID;
        }

        public String getEcmCode() {
            return ecmCode;
        }

        public boolean getIsReset() {
            // A case-insensitive match on "true": "TRUE" gives true, while null or any other text
            // gives false.
            return "true".equalsIgnoreCase(isReset);
        }

        public String getStatID() {
            return statID;
        }
    }

    class Data {

        @SerializedName("ErrorDescription")
        String errorDescription;

        @SerializedName("PlatformId")
        String platformId;

        @SerializedName("HasToChangePassword")
        String hasToChangePassword;

        @SerializedName("ReturnCode")
        String returnCode;

        @SerializedName("Username")
        String username;

        @SerializedName("activestatuses")
        ActivestatusesListHolder activestatuses;

        public String getPlatformId() {
            return platformId;
        }

        public String getReturnCode() {
            return returnCode;
        }

        public String getUsername() {
            return username;
        }

        public String getErrorDescription() {
            return errorDescription;
        }

        public ArrayList<ActiveStatuse> getActivestatuses() {
            return activestatuses != null ? activestatuses.getActivestatuses() : new ArrayList<>();
        }
    }

    class ActivestatusesListHolder {
        /**
         * The JSON nests the array one level down: "activestatuses" is an object whose
         * "ActiveStatuse" key holds the list.
         */
        @SerializedName("ActiveStatuse")
        ArrayList<ActiveStatuse> activestatuses;

        public ArrayList<ActiveStatuse> getActivestatuses() {
            return activestatuses == null ? new ArrayList<>() : activestatuses;
        }
    }

    @Override
    public ERROR_TYPE GetError() {
        if (error_type != null)
            return super.GetError();

        // A missing Data object is treated as an empty return code, which leads to NO_CONN unless
        // translateReturnCodeToERRORTYPE maps "" itself.
        String returnCode = data == null ? "" : data.getReturnCode();
        // This local shadows the inherited error_type field, which is read only in the check
        // above.
        ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(returnCode);
        if (error_type != null)
            return error_type;
        return returnCode == null || returnCode.isEmpty() ? ERROR_TYPE.NO_CONN : ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        return data != null;
    }
}
