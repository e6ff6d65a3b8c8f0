/*
 * Vehicle detail reply that Gson fills from JSON, carrying plate, position, model, tyre pressure
 * and insurance data along with the error state held by NetworkRequest. Most getters return the
 * raw string, but several normalise it: a missing address or plate becomes "", a missing or "0"
 * lat/lon becomes null, mileage is reduced to an integer string, and the plate can be hyphenated.
 * Service checks go from Units to Unit to Services to ProductName, always starting from
 * getUnitToUse.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class VehicleModel extends NetworkRequest {

    @SerializedName("LiscencePlate")
    private String plate;

    @SerializedName("Speed")
    private String speed;

    @SerializedName("Head")
    private String head;

    @SerializedName("Address")
    private String address;

    @SerializedName("Lat")
    private String lat;

    @SerializedName("Lon")
    private String lon;

    @SerializedName("CarCare")
    private String carCare;

    @SerializedName("City")
    private String city;

    @SerializedName("UserType")
    private String userType;

    @SerializedName("OwnerHistory")
    private String OwnerHistory;

    /**
     * Gson fills this list of unit groups, and only the first group is consulted, through
     * getUnitToUse.
     */
    @SerializedName("Units")
    private ArrayList<Units> units;

    @SerializedName("InsuranceRenewalDate")
    private String insuranceRenewalDate;

    @SerializedName("FullModelName")
    private String fullModelName;

    @SerializedName("DeliveryDate")
    private String deliveryDate;

    @SerializedName("Mileage")
    private String mileage;

    @SerializedName("YearMake")
    private String yearMake;

    @SerializedName("ModelName")
    private String modelName;

    @SerializedName("FrontPressure")
    private String frontPressure;

    @SerializedName("RearPressure")
    private String rearPressure;

    @SerializedName("FuelType")
    private String fuelType;

    @SerializedName("DataUserInsuranceDate")
    private String dataUserInsuranceDate;

    @SerializedName("ModelId")
    private String modelId;

    @SerializedName("PlatformId")
    private String platformId;

    @SerializedName("INS_CompanySSN")
    private String insCompanySSN;

    @SerializedName("INS_AgencySSN")
    private String insAgencySSN;

    @SerializedName("INS_Policy")
    private String insPolicy;

    @SerializedName("INS_StartDate")
    private String insStartDate;

    @SerializedName("INS_EndDate")
    private String insEndDate;

    @SerializedName("INS_AgentSSN")
    private String insAgentSSN;

    public String getAddress() {
        // Null and empty both come back as "", so the result can be shown directly.
        return (address == null || address.length() == 0) ? "" : address;
    }

    public String getCity() {
        return city;
    }

    public String getLat() {
        // Null, empty and the literal "0" all map to null, so a zero coordinate counts as unknown;
        // "0.0" does not match and is returned as is.
        return (lat == null) ? null
                : ("0".equals(lat) || lat.length() == 0 ? null : lat);
    }

    public String getLon() {
        return (lon == null) ? null
                : ("0".equals(lon) || lon.length() == 0 ? null : lon);
    }

    public String getUserType() {
        return userType;
    }

    public String getOwnerHistory() {
        return OwnerHistory;
    }

    public void setOwnerHistory(String ownerHistory) {
        this.OwnerHistory = ownerHistory;
    }

    class Product {

        @SerializedName("ProductName")
        String product;
    }

    class Service {

        @SerializedName("Service")
        ArrayList<Product> products;
    }

    class Unit {

        @SerializedName("Services")
        private ArrayList<Service> serviceArrayList;
    }

    class Units {

        @SerializedName("Unit")
        private ArrayList<Unit> units;

        public ArrayList<Unit> getUnits() {
            return units;
        }
    }

    /**
     * Falls back to a new Units whose list is null instead of returning null, so hasService
     * reaches its getUnits() null check and returns false.
     */
    public Units getUnitToUse() {
        if (units == null || units.size() <= 0) return new Units();

        return units.get(0);
    }

    /**
     * Case-insensitive match of service against product names, so "gps" matches "GPS". Each unit
     * contributes only its first Services entry, units with no services or products are skipped,
     * and the first match returns true.
     */
    public boolean hasService(String service) {
        if (getUnitToUse() != null && getUnitToUse().getUnits() != null) {
            for (Unit unit : getUnitToUse().getUnits()) {
                if (unit.serviceArrayList == null || unit.serviceArrayList.size() <= 0)
                    continue;

                if (unit.serviceArrayList.get(0).products == null) continue;

                for (Product productName : unit.serviceArrayList.get(0).products) {
                    if (productName.product.equalsIgnoreCase(service))
                        return true;
                }
            }
            return false;
        }
        return false;
    }

    public void setInsuranceRenewalDate(String renewalDate) {
        this.insuranceRenewalDate = renewalDate;
    }

    public String getInsuranceRenewalDate() {
        return insuranceRenewalDate;
    }

    public String getModelId() {
        return modelId;
    }

    public String getYearMake() {
        return yearMake;
    }

    /**
     * Normalises mileage to a whole-number string: "120" gives "120", "120.9" fails integer
     * parsing and is truncated to "120", and null or text like "abc" gives "0". Values above the
     * int range saturate in the cast, so "1e10" gives "2147483647".
     */
    public String getMileage() {
        int mileageInt = 0;
        if (mileage != null) {
            try {
                mileageInt = Integer.valueOf(mileage);
            } catch (NumberFormatException e) {
                // Fall back to parsing a decimal value and truncating it
                try {
                    // The cast truncates toward zero, so "-3.7" becomes -3.
                    mileageInt = (int) Double.valueOf(mileage).doubleValue();
                } catch (NumberFormatException e1) {
                    mileageInt = 0;
                }
            }
        }
        return String.valueOf(mileageInt);
    }

    public String getDeliveryDateRaw() {
        return deliveryDate;
    }

    public String getFrontPressure() {
        return frontPressure;
    }

    public String getRearPressure() {
        return rearPressure;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getCarCare() {
        return carCare;
    }

    public String getModelName() {
        return modelName;
    }

    public String getFullModelName() {
        return fullModelName;
    }

    /**
     * Both constructors pass the error type or failure code straight to NetworkRequest.
     */
    public VehicleModel(ERROR_TYPE error_type) {
        super(error_type);
    }

    public VehicleModel(FailureCode failure_type) {
        super(failure_type);
    }

    /*
     * Returns plate
     */
    public String getPlate() {
        // A missing plate becomes "" instead of null.
        if (plate == null) return "";
        return plate;
    }

    /*
     * Returns formatted plate
     */
    public String getPlateFormatted() {
        // Inserts hyphens by length: the 7 characters "1234567" give "12-345-67", and the 8
        // characters "12345678" give "123-45-678". Any other length, including empty, comes back
        // unchanged.
        if (plate == null)
            return "";
        if (plate.length() == 7)
            return plate.substring(0, 2) + "-" + plate.substring(2, 5) + "-"
                    + plate.substring(5);
        if (plate.length() == 8)
            return plate.substring(0, 3) + "-" + plate.substring(3, 5) + "-"
                    + plate.substring(5);
        return plate;
    }

    /*
     * Returns speed
     */
    public String getSpeed() {
        return speed;
    }

    /*
     * Returns platform Id
     */
    public String getPlatformId() {
        return platformId;
    }

    /*
     * Insurance companySSN
     */
    public String getInsCompanySSN() {
        return insCompanySSN;
    }

    /*
     * Insurance agencySSN
     */
    public String getInsAgencySSN() {
        return insAgencySSN;
    }

    /*
     * Insurance Policy No.
     */
    public String getInsPolicy() {
        return insPolicy;
    }

    /*
     * Returns startdate
     */
    public String getInsStartDate() {
        // Unlike getInsEndDate, a missing start date comes back as "" instead of null.
        return insStartDate == null ? "" : insStartDate;
    }

    /*
     * Returns enddate
     */
    public String getInsEndDate() {
        return insEndDate;
    }

    /**
     * Overwrites the parsed end date, and getInsEndDate then returns the new value.
     */
    public void setInsEndDate(String value) {
        insEndDate = value;
    }

    /*
     * Returns agentssn
     */
    public String getInsAgentSSN() {
        return insAgentSSN;
    }
}
