/*
 * Holds one driver's profile, cars and extra drivers as a mutable bean that Android can pass
 * between components in a Parcel. The getters handle nulls differently: the first name becomes an
 * empty string, the car list becomes an empty list, the extra-driver list stays null, and the
 * current car is the first car or null. writeToParcel and the Parcel constructor share one field
 * order, and the nested ImporterDriver and Car lists are rebuilt by their own CREATORs.
 */
package com.evlavo.champion.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Driver implements Parcelable {
    /**
     * Rebuilds a Driver from a Parcel written by writeToParcel; newArray lets the platform
     * allocate typed arrays when unparcelling.
     */
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel source) {
            return new Driver(source);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };
    private int uid;
    private boolean loggedIn;
    private String firstName;
    private String surName;
    private String phone;
    private String city;
    private String street;
    private String buildingN;
    private String email;
    private String license;
    private int userCarId;
    private int agencyId;
    private String agencyName;
    private String insuranceDate;
    private boolean acceptSpam;
    /**
     * Stays null until putAdditionalDriver, setAdditionalDrivers or unparcelling sets it, and
     * getAdditionalDrivers returns it as is, null included.
     */
    private ArrayList<ImporterDriver> additionalDrivers;
    /**
     * getCurrentCar treats the first element as the current car, so insertion order matters.
     */
    private ArrayList<Car> userCars;
    private boolean isMainDriver;

    /**
     * Returns the first car in userCars, or null when the list is null or empty; for a driver with
     * cars [A, B] it returns A.
     */
    public Car getCurrentCar() {
        if (userCars == null || userCars.isEmpty()) {
            return null;
        } else {
            return userCars.get(0);
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean isMainDriver() {
        return isMainDriver;
    }

    public void setLoggedIn(boolean isLoggedIn) {
        this.loggedIn = isLoggedIn;
    }

    /**
     * Stores an empty string in place of a null first name, so later calls and writeToParcel see
     * the empty string too; the other string getters return null as is.
     */
    public String getFirstName() {
        if (firstName == null)
            firstName = "";
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuildingN() {
        return buildingN;
    }

    public void setBuildingN(String buildingN) {
        this.buildingN = buildingN;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getUserCarId() {
        return userCarId;
    }

    public void setUserCarId(int userCarId) {
        this.userCarId = userCarId;
    }

    public int getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(int agencyId) {
        this.agencyId = agencyId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public void setAgencyName(String agencyName) {
        this.agencyName = agencyName;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public boolean isAcceptSpam() {
        return acceptSpam;
    }

    public void setAcceptSpam(boolean acceptSpam) {
        this.acceptSpam = acceptSpam;
    }

    /**
     * When no list exists this returns a fresh empty list that is not stored, so cars added to it
     * are lost; putUserCar adds a car that is kept.
     */
    public ArrayList<Car> getUserCars() {
        return userCars == null ? new ArrayList<>() : userCars;
    }

    public void setUserCars(ArrayList<Car> userCars) {
        this.userCars = userCars;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public ArrayList<ImporterDriver> getAdditionalDrivers() {
        return additionalDrivers;
    }

    /**
     * Copies the given list into a new ArrayList, so later changes to the caller's list do not
     * reach this driver; a null argument throws NullPointerException from the ArrayList
     * constructor.
     */
    public void setAdditionalDrivers(List<ImporterDriver> driver) {
        additionalDrivers = new ArrayList<>(driver);
    }

    /**
     * Creates the list on first use, then appends without checking for duplicates.
     */
    public void putAdditionalDriver(ImporterDriver additionalDriver) {
        if (additionalDrivers == null)
            additionalDrivers = new ArrayList<>();
        additionalDrivers.add(additionalDriver);
    }

    /**
     * Creates the list the same way; the first car ever added becomes the one getCurrentCar
     * returns.
     */
    public void putUserCar(Car vehicle) {
        if (userCars == null)
            userCars = new ArrayList<>();
        userCars.add(vehicle);
    }

    public void setMainDriver(boolean mainDriver) {
        isMainDriver = mainDriver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeByte(this.loggedIn ? (byte) 1 : (byte) 0);
        dest.writeString(this.firstName);
        dest.writeString(this.surName);
        dest.writeString(this.phone);
        dest.writeString(this.city);
        dest.writeString(this.street);
        dest.writeString(this.buildingN);
        dest.writeString(this.email);
        dest.writeString(this.license);
        dest.writeInt(this.userCarId);
        dest.writeInt(this.agencyId);
        dest.writeString(this.agencyName);
        dest.writeString(this.insuranceDate);
        dest.writeByte(this.acceptSpam ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.additionalDrivers);
        dest.writeTypedList(this.userCars);
        dest.writeByte(this.isMainDriver ? (byte) 1 : (byte) 0);
    }

    public Driver() {
    }

    /**
     * Mirrors writeToParcel step for step; any nonzero byte reads as true, and a list written as
     * null is recreated as null rather than empty.
     */
    protected Driver(Parcel in) {
        this.uid = in.readInt();
        this.loggedIn = in.readByte() != 0;
        this.firstName = in.readString();
        this.surName = in.readString();
        this.phone = in.readString();
        this.city = in.readString();
        this.street = in.readString();
        this.buildingN = in.readString();
        this.email = in.readString();
        this.license = in.readString();
        this.userCarId = in.readInt();
        this.agencyId = in.readInt();
        this.agencyName = in.readString();
        this.insuranceDate = in.readString();
        this.acceptSpam = in.readByte() != 0;
        this.additionalDrivers = in.createTypedArrayList(ImporterDriver.CREATOR);
        this.userCars = in.createTypedArrayList(Car.CREATOR);
        this.isMainDriver = in.readByte() != 0;
    }
}
