/*
 * Maps a JSON reply, through Gson field names, onto nested holders. The
 * UserPlatformDetailsResponse object carries user fields and a status, plus a list of holders
 * whose first entry lists the platforms. Each platform has a Units holder of units, and each unit
 * has a Services holder of services. Below getData, the getters return a new empty list when a
 * list is missing, so callers can walk down the chain without null checks. GetError turns the
 * response status into an ERROR_TYPE, while isOK only checks that the top object was parsed.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class AppInsuranceUserPlatformsResponseModel extends NetworkRequest {

    /**
     * Stays null when the reply has no UserPlatformDetailsResponse object; isOK and GetError both
     * branch on that.
     */
    @SerializedName("UserPlatformDetailsResponse")
    Data data;

    public AppInsuranceUserPlatformsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // An error already recorded on the request wins over anything read from the body.
        if (error_type != null) return super.GetError();

        // A missing body is treated like an empty status, so both cases reach the same checks
        // below.
        String status = data == null ? "" : data.getResponseStatus();
        ERROR_TYPE ret = translateReturnCodeToERRORTYPE(status);
        if (ret != null)
            return ret;

        // Reached only when the status maps to no known code; an empty status, as from a missing
        // body, is reported as no connection rather than as a failed response.
        if (status == null || status.isEmpty())
            return ERROR_TYPE.NO_CONN;

        return ERROR_TYPE.RESPONSE_FAILURE;
    }

    /**
     * True whenever the body parsed, even if GetError would report a failure status, so callers
     * that need the status must also check GetError.
     */
    @Override
    public boolean isOK() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    /**
     * Top-level body: the user's own fields, the response code and status, and the platform list.
     */
    public class Data {

        @SerializedName("UserId")
        String userId;

        @SerializedName("FirstName")
        String firstName;

        @SerializedName("LastName")
        String lastName;

        @SerializedName("Mobile")
        String mobile;

        @SerializedName("IsMain")
        String isMain;

        @SerializedName("ResponseCode")
        String responseCode;

        @SerializedName("ResponseStatus")
        String responseStatus;

        /**
         * Only the first holder is read; any further holders are ignored.
         */
        @SerializedName("UserPlatforms")
        ArrayList<UserPlatformsHolder> userPlatformsHolder;

        /**
         * Returns the first holder's platforms, or a new empty list when there is no holder; for
         * example, a reply with two holders yields only the platforms of the first.
         */
        public ArrayList<PlatformDetails> getPlatformDetails() {
            if (userPlatformsHolder == null || userPlatformsHolder.isEmpty()) return new ArrayList<>();
            return userPlatformsHolder.get(0).getPlatformDetails();
        }

        public String getFirstName() {
            return firstName;
        }

        public String getIsMain() {
            return isMain;
        }

        public String getLastName() {
            return lastName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUserId() {
            return userId;
        }

        public String getResponseCode() {
            // Normalized to an empty string so callers can compare it without a null check.
            return responseCode == null ? "" : responseCode;
        }

        public String getResponseStatus() {
            return responseStatus == null ? "" : responseStatus;
        }
    }

    /**
     * Wraps the PlatformDetails array; a missing array reads as a new empty list.
     */
    public class UserPlatformsHolder {
        @SerializedName("PlatformDetails")
        ArrayList<PlatformDetails> platformDetails;

        public ArrayList<PlatformDetails> getPlatformDetails() {
            if (platformDetails == null)
                return new ArrayList<>();
            return platformDetails;
        }
    }

    /**
     * One vehicle entry with its insurance policy fields, all kept as raw strings with no parsing
     * of dates or numbers.
     */
    public class PlatformDetails {

        @SerializedName("PlatformId")
        String platformId;

        @SerializedName("Plate")
        String plate;

        @SerializedName("Color")
        String color;

        @SerializedName("InsPolicy_DriverAgeTerms")
        String insPolicy_DriverAgeTerms;

        @SerializedName("InsPolicy_DrivingYearsTerms")
        String insPolicy_DrivingYearsTerms;

        @SerializedName("InsPolicy_EndDate")
        String insPolicy_EndDate;

        @SerializedName("InsPolicy_Number")
        String insPolicy_Number;

        @SerializedName("InsPolicy_StartDate")
        String insPolicy_StartDate;

        @SerializedName("IP")
        String iP;

        @SerializedName("Make")
        String make;

        @SerializedName("Model")
        String model;

        @SerializedName("Year")
        String year;

        /**
         * Nested wrapper; it is read through getUnits so that callers never see a null.
         */
        @SerializedName("Units")
        UnitsHolder units;

        public String getPlatformId() {
            return platformId;
        }

        public String getPlate() {
            return plate;
        }

        public String getColor() {
            return color;
        }

        public String getInsPolicy_DriverAgeTerms() {
            return insPolicy_DriverAgeTerms;
        }

        public String getInsPolicy_DrivingYearsTerms() {
            return insPolicy_DrivingYearsTerms;
        }

        public String getInsPolicy_EndDate() {
            return insPolicy_EndDate;
        }

        public String getInsPolicy_Number() {
            return insPolicy_Number;
        }

        public String getInsPolicy_StartDate() {
            return insPolicy_StartDate;
        }

        public String getiP() {
            return iP;
        }

        public String getMake() {
            return make;
        }

        public String getModel() {
            return model;
        }

        public String getYear() {
            return year;
        }

        /**
         * Goes through the holder's getter, so both a missing Units object and a missing Unit
         * array give an empty list.
         */
        public ArrayList<Unit> getUnits() {
            if (units != null)
                return units.getUnits();
            return new ArrayList<>();
        }
    }

    public class UnitsHolder {
        @SerializedName("Unit")
        ArrayList<Unit> units;

        public ArrayList<Unit> getUnits() {
            if (units == null)
                return new ArrayList<>();
            return units;
        }
    }

    /**
     * A unit entry with its services, reached from PlatformDetails.getUnits.
     */
    public class Unit {

        @SerializedName("PocsagStr")
        String pocsagStr;

        @SerializedName("Services")
        ServicesHolder servicesHolder;

        /**
         * Collects one product name per service, in service order; a service with no ProductName
         * adds a null entry.
         */
        public ArrayList<String> getServicesNames() {
            ArrayList<String> ret = new ArrayList<>();
            // Since getServices never returns null, the isEmpty test only skips an empty loop.
            if (servicesHolder != null && !servicesHolder.getServices().isEmpty()) {
                for (Service service : servicesHolder.getServices())
                    ret.add(service.getProductName());
            }

            return ret;
        }
        public String getPocsagStr() {
            return pocsagStr;
        }

        public ArrayList<Service> getServices() {
            if (servicesHolder != null)
                return servicesHolder.getServices();
            return new ArrayList<>();
        }
    }

    /**
     * Wraps the Service array; a missing array reads as a new empty list.
     */
    public class ServicesHolder {
        @SerializedName("Service")
        ArrayList<Service> services;

        public ArrayList<Service> getServices() {
            if (services == null)
                return new ArrayList<>();
            return services;
        }
    }

    /**
     * Package-private, so code outside this package gets product names through
     * Unit.getServicesNames.
     */
    class Service {
        @SerializedName("ProductName")
        String productName;

        public String getProductName() {
            return productName;
        }
    }
}
