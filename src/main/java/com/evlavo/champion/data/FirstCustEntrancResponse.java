/*
 * Models a customer lookup response parsed by Gson: identity and contact fields plus an array of
 * the customer's cars, each with a nested detail record. The scalar fields carry @Expose and
 * @SerializedName keys and are read through getters, while the car data sits in two inner classes
 * with public fields. getCarBookId is the only method with logic, walking the car array to map a
 * plate number to a model group.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FirstCustEntrancResponse {

    @Expose
    @SerializedName("webCode")
    private int webCode;
    @Expose
    @SerializedName("fName")
    private String fName;
    @Expose
    @SerializedName("lName")
    private String lName;
    @Expose
    @SerializedName("sSnif")
    private String sSnif;
    @Expose
    @SerializedName("mobilePhone")
    private String mobilePhone;
    @Expose
    @SerializedName("sMutag")
    private String sMutag;
    @Expose
    @SerializedName("phone1")
    private String phone1;
    @Expose
    @SerializedName("Mail")
    private String Mail;
    @Expose
    @SerializedName("custNum")
    private String custNum;
    @Expose
    @SerializedName("FullName")
    private String FullName;
    @Expose
    @SerializedName("IDCard")
    private String IDCard;
    @Expose
    @SerializedName("MobileIdentifier")
    private String MobileIdentifier;
    private CustCars[] CustCars;

    /**
     * Scans the cars in array order and returns CarDetails.ModelGroup of the first car whose
     * CarNum equals plateNum, or null if none matches; plateNum must not be null because equals is
     * called on it. With cars numbered X and Y and plateNum Y, the second car's model group is
     * returned.
     */
    public String getCarBookId(String plateNum) {
        for (final CustCars carr : CustCars) {
            if (plateNum.equals(carr.CarNum))
                return carr.CarDetails.ModelGroup;
        }
        return null;
    }

    public String getsSnif() {
        return sSnif;
    }

    public String getsMutag() {
        return sMutag;
    }

    public String getMobileIdentifier() {
        return MobileIdentifier;
    }

    public int getWebCode() {
        return webCode;
    }

    public String getIDCard() {
        return IDCard;
    }

    public String getMail() {
        return Mail;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getPhone1() {
        return phone1;
    }

    public String getCustNum() {
        return custNum;
    }

    public String getFullName() {
        return FullName;
    }

    public String getlName() {
        return lName;
    }

    public String getfName() {
        return fName;
    }

    /**
     * Inner, non-static classes hold one car entry and its detail record, with every value kept as
     * a string.
     */
    public class CustCars {
        public String CarNum;
        public String CarShilda;
        public String CarModel;
        public String CarModelDescrption;
        public String Comision;
        public CarDetails CarDetails;
    }

    public class CarDetails {
        public String Model;
        public String ModelDescription;
        public String ModelGroup;
        public String FuelTypeRequired;
        public String EngineCapacity;
        public String EnginePower;
        public String LastServiceDate;
        public String LastMileage;
        public String LastVisitDealerId;
        public String LastVisitDealer;
        public String CarNum;
        public String CarShilda;
        public String TestDate;
        public String SalesDealerId;
        public String LastVisitWorkerName;
        public String LastVisitDate;
        public String LastVisitWorkerNum;
    }
}
