/*
 * Describes one car of the user, mapped by Gson from JSON through its public fields and the Units
 * list, and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and booleans travel as the strings TRUE and FALSE.
 * getMileage reads and writes a single SharedPrefsUtil entry, so every Car instance sees the last
 * mileage stored by any of them. isNoGPSUnit uses the delivery state and the Lat and Lon strings
 * to decide whether the car should be treated as lacking a GPS unit.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evlavo.champion.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class Car implements Parcelable {

    /**
     * Preference key, shared by all Car instances, for the last mileage recorded by getMileage.
     */
    private static final String ELECTRIC_LAST_MILEAGE_KEY = "ELECTRIC_LAST_MILEAGE";
    /**
     * Mileage value that, for an electric car, makes getMileage return the saved mileage instead
     * of this one.
     */
    private static final String ELECTRIC_MILEAGE_DEFAULT = "1048574";
    private String modelName;
    /**
     * Only the first entry is exposed, through getUnits, and this list is not written to the
     * Parcel.
     */
    @SerializedName("Units")
    private List<Units> units;

    public Car() {

    }

    /**
     * Reads values in the exact order writeToParcel writes them. units, history and the lowercase
     * modelName are not parcelled, so they come back null.
     */
    protected Car(Parcel in) {
        modelId = in.readString();
        Mileage = in.readString();
        DataUserInsuranceDate = in.readString();
        INS_Policy = in.readString();
        INS_AgencyName = in.readString();
        INS_StartDate = in.readString();
        GarageName = in.readString();
        Lon = in.readString();
        LiscencePlate = in.readString();
        INS_AgencySSN = in.readString();
        UserType = in.readString();
        FullModelName = in.readString();
        fuelType = in.readString();
        DeliveryDate = in.readString();
        Head = in.readString();
        rearPressure = in.readString();
        INS_CompanyName = in.readString();
        BehaviourGrade = in.readString();
        Lat = in.readString();
        frontPressure = in.readString();
        INS_CompanySSN = in.readString();
        Current_Mileage = in.readString();
        City = in.readString();
        INS_AgentSSN = in.readString();
        InsuranceRenewalDate = in.readString();
        Speed = in.readString();
        CarCare = in.readString();
        ModelName = in.readString();
        yearMake = in.readString();
        Address = in.readString();
        PlatformId = in.readString();
        INS_AgentName = in.readString();
        INS_EndDate = in.readString();
        lastVisit = in.readString();
        testDate = in.readString();
        lastServiceVisited = in.readString();
        lastMileage = in.readString();
        modelForCarbook = in.readString();
        engineCapacity = in.readString();
        enginePower = in.readString();
        nextServiceKm = in.readString();
        nextServiceDate = in.readString();
        type = in.readInt();
        carColorCode = in.readString();
        carColorDescription = in.readString();
        carWarranties = in.readString();
        modelDescription = in.readString();
        // Booleans are read back from the strings written by writeToParcel, and only the exact
        // text TRUE gives true.
        isElectric = in.readString().equals("TRUE");
        CarDelivered = in.readString().equals("TRUE");
        isSafety = in.readString().equals("TRUE");
    }

    public String getModelDescription() {
        // Falls back to the text Car when no description is set, so callers always get a non-null
        // label.
        return modelDescription == null ? "Car" : modelDescription;
    }

    public String getFullModelName() {
        return FullModelName;
    }

    public void setModelDescription(String modelDescription) {
        this.modelDescription = modelDescription;
    }

    public void setModelName(String name) {
        this.ModelName = name;
    }

    public String getModelName() {
        return ModelName;
    }

    /**
     * Returns the first unit, or null when the list is missing or empty; later entries are
     * ignored.
     */
    public Units getUnits() {
        if (units == null || units.isEmpty()) {
            return null;
        }
        return units.get(0);
    }

    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
    public String modelId;
    public String Mileage;
    public String DataUserInsuranceDate;
    public String INS_Policy;
    public String INS_AgencyName;
    public String INS_StartDate;
    public String GarageName;
    public String Lon;
    public String LiscencePlate;
    public String INS_AgencySSN;
    public String UserType;
    public String FullModelName;
    public String fuelType;
    public String DeliveryDate;
    public String Head;
    public String rearPressure;
    public String INS_CompanyName;
    public String BehaviourGrade;
    public String Lat;
    public String frontPressure;
    public String INS_CompanySSN;
    public String Current_Mileage;
    public String City;
    public String INS_AgentSSN;
    public String InsuranceRenewalDate;
    public String Speed;
    public String CarCare;
    public String ModelName;
    public String yearMake;
    public String Address;
    public String PlatformId;
    public String INS_AgentName;
    public String INS_EndDate;
    public String lastVisit;
    public String testDate;
    public String lastServiceVisited;
    public String lastMileage;
    public String modelForCarbook;
    public String engineCapacity;
    public String enginePower;
    public String nextServiceKm;
    public String nextServiceDate;
    public ArrayList<HistoryTreatmentItem> history;
    public boolean isSafety;
    /**
     * Starts at 1 and is carried in the Parcel as an int.
     */
    public int type = 1;
    public String carColorCode;
    public String carColorDescription;
    public String carWarranties;
    private String modelDescription;
    public boolean CarDelivered;
    public boolean isElectric;

    /**
     * Returns null when no mileage is set. For an electric car whose trimmed mileage equals
     * ELECTRIC_MILEAGE_DEFAULT, it returns the saved preference, or null if none was ever saved.
     * In every other case, including non-electric cars, it first stores the current Mileage as the
     * saved value, so calling this getter writes preferences. Example: an electric car reading
     * 12000 saves 12000, and a later reading of 1048574 returns 12000.
     */
    public String getMileage() {
        if (Mileage == null) {
            return null;
        }
        if (isElectric && Mileage.trim().equals(ELECTRIC_MILEAGE_DEFAULT)) {
            String savedMileage = SharedPrefsUtil.getSavedString(ELECTRIC_LAST_MILEAGE_KEY, null);
            if (savedMileage != null) {
                return savedMileage;
            } else {
                return null;
            }
        } else {
            SharedPrefsUtil.saveString(ELECTRIC_LAST_MILEAGE_KEY, Mileage);
        }
        return Mileage;
    }

    /**
     * Returns true for an undelivered car. Otherwise it parses Lat and Lon as floats, counting
     * missing or unparsable text as 0, and treats the car as having a GPS unit only when both
     * values lie strictly between 0 and 360. Example: Lat 32.1 and Lon 34.8 give false, while a
     * null Lat becomes 0 and gives true, as does any negative coordinate.
     */
    public boolean isNoGPSUnit() {
        if (!CarDelivered) {
            return true;
        }
        float lat = 0f;
        try {
            lat = Float.parseFloat(Lat);
        } catch (NumberFormatException | NullPointerException e) {
        }
        float lon = 0f;
        try {
            lon = Float.parseFloat(Lon);
        } catch (NumberFormatException | NullPointerException e) {
        }
        return !(0 < lat && 360 > lat && 0 < lon && 360 > lon);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout that the protected constructor reads. Add any new field
     * at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(modelId);
        dest.writeString(Mileage);
        dest.writeString(DataUserInsuranceDate);
        dest.writeString(INS_Policy);
        dest.writeString(INS_AgencyName);
        dest.writeString(INS_StartDate);
        dest.writeString(GarageName);
        dest.writeString(Lon);
        dest.writeString(LiscencePlate);
        dest.writeString(INS_AgencySSN);
        dest.writeString(UserType);
        dest.writeString(FullModelName);
        dest.writeString(fuelType);
        dest.writeString(DeliveryDate);
        dest.writeString(Head);
        dest.writeString(rearPressure);
        dest.writeString(INS_CompanyName);
        dest.writeString(BehaviourGrade);
        dest.writeString(Lat);
        dest.writeString(frontPressure);
        dest.writeString(INS_CompanySSN);
        dest.writeString(Current_Mileage);
        dest.writeString(City);
        dest.writeString(INS_AgentSSN);
        dest.writeString(InsuranceRenewalDate);
        dest.writeString(Speed);
        dest.writeString(CarCare);
        dest.writeString(ModelName);
        dest.writeString(yearMake);
        dest.writeString(Address);
        dest.writeString(PlatformId);
        dest.writeString(INS_AgentName);
        dest.writeString(INS_EndDate);
        dest.writeString(lastVisit);
        dest.writeString(testDate);
        dest.writeString(lastServiceVisited);
        dest.writeString(lastMileage);
        dest.writeString(modelForCarbook);
        dest.writeString(engineCapacity);
        dest.writeString(enginePower);
        dest.writeString(nextServiceKm);
        dest.writeString(nextServiceDate);
        dest.writeInt(type);
        dest.writeString(carColorCode);
        dest.writeString(carColorDescription);
        dest.writeString(carWarranties);
        dest.writeString(modelDescription);
        dest.writeString(isElectric ? "TRUE" : "FALSE");
        dest.writeString(CarDelivered ? "TRUE" : "FALSE");
        dest.writeString(isSafety ? "TRUE" : "FALSE");
    }
}
