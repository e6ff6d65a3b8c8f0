/*
 * Gson model of one vehicle in a list result, holding position, driver and unit data. copyData
 * overwrites every field from another instance. The nested Units, Unit, Services and Service
 * classes mirror the JSON nesting: Units holds a Unit list, each Unit has Services, which hold a
 * Service list carrying ProductName.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Vehicle object as returned in a vehicle list result.
 */
public class Veh {

    @SerializedName("PlatformId")
    public String PlatformId;
    @SerializedName("Plate")
    public String Plate;
    @SerializedName("Label")
    public String Label;
    /**
     * Lat and Lon are primitives, so they stay 0.0 when the JSON omits them.
     */
    @SerializedName("Lat")
    public double Lat;
    @SerializedName("Lon")
    public double Lon;
    @SerializedName("Speed")
    public String Speed;
    /**
     * The heading is kept as the raw JSON string, and getHead converts it to a float.
     */
    @SerializedName("Head")
    public String Head;
    @SerializedName("Address")
    public String Address;
    @SerializedName("Date")
    public String Date;
    @SerializedName("Units")
    public Units Units;
    @SerializedName("LastMileage")
    public double LastMileage;

    //more fields
    @SerializedName("BatteryVoltage")
    public String BatteryVoltage;

    @SerializedName("driverId")
    public String driverId;

    @SerializedName("driverName")
    public String driverName;

    @SerializedName("driverphone")
    public String driverphone;

    /**
     * These flags are primitives and stay false when the JSON omits the key.
     */
    @SerializedName("IsSafety")
    public boolean IsSafety;

    @SerializedName("IsRfUnit")
    public boolean IsRfUnit;

    /**
     * Strings and primitives are assigned directly; Units is rebuilt as a new object with its own
     * list, but the Unit objects inside that list stay shared with the source.
     */
    public void copyData(Veh source){
        this.PlatformId = source.PlatformId;
        this.Plate = source.Plate;
        this.Label = source.Label;
        this.Lat = source.Lat;
        this.Lon = source.Lon;
        this.Speed = source.Speed;
        this.LastMileage = source.LastMileage;
        this.Head = source.Head;
        this.Address = source.Address;
        this.Date = source.Date;
        this.driverId = source.driverId;
        this.driverName = source.driverName;
        this.driverphone = source.driverphone;
        this.IsSafety = source.IsSafety;
        this.IsSafety = source.IsSafety;
        this.IsRfUnit = source.IsRfUnit;
        this.BatteryVoltage = source.BatteryVoltage;

        // A fresh Units means later changes to this vehicle's unit list do not alter the source's
        // list.
        this.Units = new Units();
        this.Units.copyData(source.Units);
    }

    public String getAddress() {
        return Address;
    }

    public double getLastMileage() {
        return LastMileage;
    }

    public double getLat() {
        return Lat;
    }

    public double getLon() {
        return Lon;
    }

    public String getDate() {
        return Date;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverphone() {
        return driverphone;
    }

    /**
     * Parses the heading string, so "87.5" gives 87.5f; a null, empty or non-numeric value throws
     * inside the try, and that exception is swallowed, leaving 0.0f.
     */
    public float getHead() {
        float result = 0.0f;
        try {
            result = Float.parseFloat(Head);
        } catch (Exception ignored){

        }
        return result;
    }

    public String getLabel() {
        return Label;
    }

    public String getPlate() {
        return Plate;
    }

    public String getPlatformId() {
        return PlatformId;
    }

    public String getSpeed() {
        return Speed;
    }

    public Veh.Units getUnits() {
        return Units;
    }


    /**
     * One tracking unit, whose Services object wraps the list of Service entries that carry
     * product names.
     */
    public class Unit {
        @SerializedName("PocsagStr")
        public String PocsagStr;

        @SerializedName("Services")
        public Services Services;

        public Services getServices() {
            return Services;
        }

        public String getPocsagStr() {
            return PocsagStr;
        }
    }

    public class Services {

        @SerializedName("Service")
        public List<Service> Service;

        public List<Service> getService() {
            return Service;
        }
    }

    public class Service {

        @SerializedName("ProductName")
        public String ProductName;

        public String getProductName() {
            return ProductName;
        }
    }

    public class Units {
        @SerializedName("Unit")
        public List<Unit> Unit;

        /**
         * Copies only the list container; the Unit elements are the same objects as in the given
         * units.
         */
        public void copyData(Veh.Units units) {
            this.Unit = new ArrayList<>(units.Unit);
        }

        public List<Unit> getUnit() {
            return Unit;
        }

    }
}
