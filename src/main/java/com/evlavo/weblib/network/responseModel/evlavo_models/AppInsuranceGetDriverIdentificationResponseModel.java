/*
 * Maps the GetDriverIdentificationResponse body: driver records nested as Drivers.DriverDetails, a
 * top-level DriversIdentity and CustomerDriverID, and a last known position and odometer reading.
 * Public accessors null-check the body, fall back to "", 0 or null, and otherwise delegate to
 * Data. GetError first defers to any preset error type, then requires a body and a non-empty
 * DriversIdentity. Text dates are turned into Calendar objects on demand through one parser, each
 * with its own fixed pattern.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppInsuranceGetDriverIdentificationResponseModel extends NetworkRequest {
    @SerializedName("GetDriverIdentificationResponse")
    Data data;
    @Override
    public ERROR_TYPE GetError() {

        //if no error or error cant be parsed then base on the other fields
        if (error_type != null)
            return super.GetError();

        // Once past the preset check, a missing body is treated as a failed connection.
        if (data == null)
            return ERROR_TYPE.NO_CONN;

        //check if got realy driver identity or its empty
        if (getDriversIdentity() == null || getDriversIdentity().isEmpty() ) {
            // Reached when a body arrived but DriversIdentity was absent or empty.
            // getDriversIdentity can return null here because Data passes the raw field through.
            return ERROR_TYPE.PARSING_ERROR;
        }
        return ERROR_TYPE.OK;
    }

    @Override
    public boolean isOK() {
        return super.isOK();
    }

    public AppInsuranceGetDriverIdentificationResponseModel(ERROR_TYPE error_type) {
        super(error_type);
    }

    public AppInsuranceGetDriverIdentificationResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    /**
     * Returns null, not an empty list, when the body, Drivers or DriverDetails is missing.
     */
    public ArrayList<DriverDetailsHolder> getDriversHolder() {
        return (data != null) ? data.getDriversHolder() : null;
    }

    /**
     * Returns "" without a body, but with a body it returns the raw field, which may be null.
     */
    public String getDriversIdentity() {
        return (data != null) ? data.getDriversIdentity() : "";
    }

    public String getCustomerDriverID() {
        return (data != null) ? data.getCustomerDriverID() : "";
    }

    public String getOdometer() {
        return (data != null) ? data.getOdometer() : "";
    }

    /**
     * @return time parsed by string format provided by param
     */
    private Calendar stringToCalender(String dateText,String stringFormat){
        // Returns null for null or empty text, and for text that does not parse, in which case the
        // stack trace is printed and swallowed. A new SimpleDateFormat is built on each call.
        // Locale.ENGLISH keeps month and AM/PM names fixed regardless of the device locale.
        if(dateText==null || dateText.isEmpty()){
            return null;
        }
        else{
            try {
                Calendar c = Calendar.getInstance();
                Date date;
                date =(new SimpleDateFormat(stringFormat, Locale.ENGLISH))
                        .parse(dateText);
                if( date==null) {
                    return null;
                }

                c.setTime(date);
                return c;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    // use DateFormat.format("format",Calendar) to convert to string
    public Calendar getDate() {
        // Parses Date with the month/day/year, 12-hour pattern and returns null when the value is
        // absent or malformed. Because getDateRaw returns "" without a body, the result is then
        // null too.
        return stringToCalender(getDateRaw(),dateFormat);
    }

    public String getDateRaw() {
        return (data != null) ? data.getDate() : "";
    }

    public String getAddress() {
        return (data != null) ? data.getAddress() : "";
    }

    public String getHead() {
        return (data != null) ? data.getHead() : "";
    }

    public String getSpeed() {
        return (data != null) ? data.getSpeed() : "";
    }

    /**
     * Without a body the coordinate is 0f, the same value Data uses for a missing or non-numeric
     * string, so a failure cannot be told apart from a real zero.
     */
    public float getLon() {
        return (data != null) ? data.getLon() : 0f;
    }

    public float getLat() {
        return (data != null) ? data.getLat() : 0f;
    }

    /**
     * Parses DateStart with the year-first 24-hour pattern, unlike the 12-hour pattern getDate
     * uses.
     */
    public Calendar getDateStart() {
        return stringToCalender(getDateStartRaw(),dateStartFormat);
    }

    public String getDateStartRaw() {
        return (data != null) ? data.getDateStart() : "";
    }

    public String getIdentificationOdometer() {
        return (data != null) ? data.getIdentificationOdometer() : "";
    }

    public String getUnitAlreadySynced() {
        return (data != null) ? data.getUnitAlreadySynced() : "";
    }

    public String getUTCNextSyncTime() {
        return (data != null) ? data.getUTCNextSyncTime() : "";
    }

    /**
     * Month, day, hour, minute and second accept one or more digits when parsing, and the trailing
     * a field expects an English AM/PM marker.
     */
    private final String dateFormat = "M/d/yyyy h:m:s a";
    /**
     * A 24-hour pattern with dashes and colons, used only for DateStart.
     */
    private final  String dateStartFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * One driver record from DriverDetails; every value, including IsYoung, stays the raw JSON
     * string.
     */
    public class DriverDetailsHolder {
        @SerializedName("FirstName")
        String firstName;
        @SerializedName("LastName")
        String lastName;
        @SerializedName("CustomerDriverID")
        String customerDriverID;
        @SerializedName("DriversIdentity")
        String driversIdentity;
        @SerializedName("DriverTZ")
        String driverTZ;
        @SerializedName("IsYoung")
        String IsYoung;

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getCustomerDriverID() {
            return customerDriverID;
        }

        public String getDriversIdentity() {
            return driversIdentity;
        }

        public String getDriverTZ() {
            return driverTZ;
        }

        public String getIsYoung() {
            return IsYoung;
        }
    }

    class DriversHolder {
        @SerializedName("DriverDetails")
        ArrayList<DriverDetailsHolder> driversHolder;

        public ArrayList<DriverDetailsHolder> getDriversHolder() {
            return (driversHolder == null) ? null : driversHolder;
        }
    }

    /**
     * Top-level body. Position, speed and heading are kept as strings, and only Lon and Lat are
     * converted, in their getters.
     */
    class Data {
        @SerializedName("Drivers")
        DriversHolder driversHolder;

        public ArrayList<DriverDetailsHolder> getDriversHolder() {
            return (driversHolder != null) ? driversHolder.getDriversHolder() : null;
        }

        @SerializedName("DriversIdentity")
        String driversIdentity;

        public String getDriversIdentity() {
            return driversIdentity;
        }

        @SerializedName("CustomerDriverID")
        String customerDriverID;

        public String getCustomerDriverID() {
            return customerDriverID;
        }

        @SerializedName("Odometer")
        String odometer;

        public String getOdometer() {
            return odometer;
        }

        @SerializedName("Date")
        String date;
        @SerializedName("Address")
        String address;
        @SerializedName("Head")
        String head;
        @SerializedName("Speed")
        String speed;
        @SerializedName("Lon")
        String lon;
        @SerializedName("Lat")
        String lat;
        @SerializedName("DateStart")
        String dateStart;
        @SerializedName("IdentificationOdometer")
        String identificationOdometer;
        @SerializedName("UnitAlreadySynced")
        String unitAlreadySynced;
        @SerializedName("UTCNextSyncTime")
        String UTCNextSyncTime;

        public String getDate() {
            return date;
        }

        public String getAddress() {
            return address;
        }

        public String getHead() {
            return head;
        }

        public String getSpeed() {
            return speed;
        }

        /**
         * Parses on each call. For example, "34.78" gives 34.78f, while null throws
         * NullPointerException and "abc" throws NumberFormatException; both are caught, so 0 is
         * returned.
         */
        public float getLon() {
            try {
                return Float.parseFloat(lon);

            } catch (NumberFormatException | NullPointerException ignored) {
            }
            return 0;
        }

        /**
         * Same conversion as getLon: unparseable or missing text yields 0.
         */
        public float getLat() {
            try {
                return Float.parseFloat(lat);
            } catch (NumberFormatException | NullPointerException ignored) {
            }
            return 0;
        }

        public String getDateStart() {
            return dateStart;
        }

        public String getIdentificationOdometer() {
            return identificationOdometer;
        }

        public String getUnitAlreadySynced() {
            return unitAlreadySynced;
        }

        public String getUTCNextSyncTime() {
            return UTCNextSyncTime;
        }
    }
}
