/*
 * Holds car details that Gson maps from the JSON keys in the SerializedName annotations, including
 * tyre pressures for partial and full load in the inner Load class. Several getters replace a
 * missing value with a default and store it back into the field, so after the first call the
 * object itself holds that default. getCarType clamps the numeric type to the range of the CarType
 * constants. getFullLoad falls back to the partial-load values, or to zero pressures when neither
 * load exists.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.evlavo.champion.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ChampionCarDetails {
    @SerializedName("Model")
    private String Model;
    @SerializedName("TestDate")
    private String TestDate;
    @SerializedName("LastVisitDate")
    private String LastVisitDate;
    @SerializedName("LastServiceDate")
    private String LastServiceDate;
    @SerializedName("LastVisitDealer")
    private String LastVisitDealer;
    @SerializedName("LastVisitDealerId")
    private String LastVisitDealerId;
    @SerializedName("LastVisitWorkerName")
    private String LastVisitWorkerName;
    @SerializedName("LastVisitWorkerNum")
    private String LastVisitWorkerNum;
    @SerializedName("FuelTypeRequired")
    private String FuelTypeRequired;
    @SerializedName("CarShilda")
    private String CarShilda;
    @SerializedName("CarNum")
    private String CarNum;
    @SerializedName("LastMileage")
    private String LastMileage;
    @SerializedName("NextServiceDate")
    private String nextServiceDate;
    @SerializedName("NextServiceKM")
    private String nextServiceKM;
    @SerializedName("ColorCode")
    private String carColorCode;
    @SerializedName("ColorCodeDescription")
    private String carColorDescription;
    @SerializedName("WarrantiesDetails")
    private String carWarranties;
    @SerializedName("ModelDescription")
    private String modelDescription;
    @SerializedName("PartialLoad")
    private Load partialLoad;
    @SerializedName("fullLoad")
    private Load fullLoad;
    @SerializedName("CarDelivered")
    private boolean CarDelivered;

    @SerializedName("ModelGroup")
    private String ModelGroup;
    @SerializedName("EnginePower")
    private String EnginePower;
    @SerializedName("EngineCapacity")
    private String EngineCapacity;
    /**
     * Starts at 1, the CarType.DEFAULT value; getCarType corrects anything outside 1 to 6.
     */
    @SerializedName("CarType")
    private int carType = 1;

    public String getModelGroup() {
        return ModelGroup;
    }

    public String getEnginePower() {
        return EnginePower;
    }

    public String getEngineCapacity() {
        return EngineCapacity;
    }

    public ChampionCarDetails setModelGroup(String modelGroup) {
        ModelGroup = modelGroup;
        return this;
    }

    public ChampionCarDetails setEnginePower(String enginePower) {
        EnginePower = enginePower;
        return this;
    }

    public ChampionCarDetails setEngineCapacity(String engineCapacity) {
        EngineCapacity = engineCapacity;
        return this;
    }

    /**
     * Any value below DEFAULT (1) or above ELECTRIC (6) is overwritten with DEFAULT before being
     * returned. Example: a JSON CarType of 0 or 7 yields 1, and the field stays 1 afterwards.
     */
    @CarType
    public int getCarType() {
        if (carType < CarType.DEFAULT || carType > CarType.ELECTRIC) {
            carType = CarType.DEFAULT;
        }
        return carType;
    }

    public String getCarColorDescription() {
        return carColorDescription;
    }

    public boolean getCarDelivered() {
        return CarDelivered;
    }

    public String getCarWarranties() {
        return carWarranties;
    }

    public String getCarColorCode() {
        return carColorCode;
    }

    public String getModelDescription() {
        return modelDescription;
    }

    public void setPartialLoad(Load load) {
    }

    public Load getPartialLoad() {
        return partialLoad;
    }

    /**
     * When no full-load data exists, returns the partial-load object without caching it. Only when
     * both are missing does it create and keep a Load with both pressures at 0, so later calls
     * return that same object.
     */
    public Load getFullLoad() {
        if (fullLoad == null) {
            if (partialLoad != null) {
                return partialLoad;
            }
            fullLoad = new Load();
            fullLoad.ThePressureOfFrontWheels = 0;
            fullLoad.ThePressureOfBackWheels = 0;
        }
        return fullLoad;
    }

    public void setFullLoad(Load fullLoad) {
        this.fullLoad = fullLoad;
    }

    public String getLastVisitWorkerNum() {
        return LastVisitWorkerNum;
    }

    public void setLastVisitWorkerNum(String lastVisitWorkerNum) {
        LastVisitWorkerNum = lastVisitWorkerNum;
    }

    /**
     * Null or empty text becomes N/A and is stored back into the field.
     */
    public String getFuelTypeRequired() {
        if (FuelTypeRequired == null || "".equals(FuelTypeRequired)) {
            FuelTypeRequired = "N/A";
        }
        return FuelTypeRequired;
    }

    public String getLastVisitWorkerName() {
        return LastVisitWorkerName;
    }

    public void setLastVisitWorkerName(String lastVisitWorkerName) {
        LastVisitWorkerName = lastVisitWorkerName;
    }

    public String getLastVisitDealerId() {
        return LastVisitDealerId;
    }

    public void setLastVisitDealerId(String lastVisitDealerId) {
        LastVisitDealerId = lastVisitDealerId;
    }

    /**
     * Null becomes an empty string and is stored; an empty string is returned unchanged.
     */
    public String getLastVisitDealer() {
        if (LastVisitDealer == null || "".equals(LastVisitDealer)) {
            LastVisitDealer = "";
        }
        return LastVisitDealer;
    }

    public void setLastVisitDealer(String lastVisitDealer) {
        LastVisitDealer = lastVisitDealer;
    }

    /**
     * Same handling as getLastVisitDealer: null is stored and returned as an empty string.
     */
    public String getLastVisitDate() {
        if (LastVisitDate == null || "".equals(LastVisitDate)) {
            LastVisitDate = "";
        }
        return LastVisitDate;
    }

    public void setLastVisitDate(String lastVisitDate) {
        LastVisitDate = lastVisitDate;
    }

    public String getLastServiceDate() {
        return LastServiceDate;
    }

    public void setLastServiceDate(String lastServiceDate) {
        this.LastServiceDate = lastServiceDate;
    }

    /**
     * Only null is replaced with N/A. An empty string is returned as is, unlike in
     * getFuelTypeRequired.
     */
    public String getTestDate() {
        if (TestDate == null) {
            TestDate = "N/A";
        }
        return TestDate;
    }

    public void setTestDate(String testDate) {
        TestDate = testDate;
    }

    /**
     * Null is replaced with N/A and stored back.
     */
    public String getModel() {
        if (Model == null) {
            Model = "N/A";
        }
        return Model;
    }

    public void setModel(String model) {
        this.Model = model;
    }

    public String getCarShilda() {
        return CarShilda;
    }

    public void setCarShilda(String carShilda) {
        CarShilda = carShilda;
    }

    public String getCarNum() {
        return CarNum;
    }

    public void setCarNum(String carNum) {
        CarNum = carNum;
    }

    public String getLastMileage() {
        return LastMileage;
    }

    public String getNextServiceDate() {
        return nextServiceDate;
    }

    public void setNextServiceDate(String nextServiceDate) {
        this.nextServiceDate = nextServiceDate;
    }

    public String getNextServiceKM() {
        return nextServiceKM;
    }

    public void setNextServiceKM(String nextServiceKM) {
        this.nextServiceKM = nextServiceKM;
    }

    /**
     * Inner class holding front and back tyre pressures as whole numbers, filled by Gson from the
     * keys below.
     */
    public class Load {
        @SerializedName("ThePressureOfFrontWheels")
        @Expose
        public int ThePressureOfFrontWheels;
        @SerializedName("ThePressureOfBackWheels")
        @Expose
        public int ThePressureOfBackWheels;
    }

    /**
     * Source-retention annotation whose constants name the allowed car type numbers. DEFAULT and
     * GASOLINE share the value 1, and getCarType uses DEFAULT and ELECTRIC as the valid bounds.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarType {
        int DEFAULT = 1;
        int GASOLINE = 1;
        int DESEL = 2;
        int TURBO = 3;
        int HYBRID = 4;
        int HYBRYD_PLUGIN = 5;
        int ELECTRIC = 6;
    }

    // Has no effect on the car type
    public void setCarTypeDebug(@CarType int carTypeDebug) {
        boolean isDebug = App.IS_DEBUG;
    }
}
