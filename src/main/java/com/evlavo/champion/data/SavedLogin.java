/*
 * Holds a remembered login's plate, phone, car name, car model and safety flag. Setters are
 * chained, and the getters supply fallbacks when car details are missing.
 */
package com.evlavo.champion.data;

public class SavedLogin {

    private String plate;
    private String phone;
    private String carName;
    private String carModel;
    private boolean hasSafety;

    public String getPlate() {
        return plate;
    }

    public String getPhone() {
        return phone;
    }

    public String getCarName() {
        // A null or empty name is replaced by "Car" and stored. This getter therefore changes
        // state, and later reads also return "Car".
        if (this.carName == null || "".equals(this.carName)) {
            this.carName = "Car";
        }
        return carName;
    }

    public String getCarModel() {
        // Only null triggers the fallback; an empty model string is returned as is. When the model
        // is null, the name is used instead, so a null model with an empty name yields "Car".
        if (this.carModel != null) {
            return carModel;
        } else {
            return this.getCarName();
        }
    }

    public boolean hasSafety() {
        return hasSafety;
    }

    public SavedLogin setPlate(String plate) {
        this.plate = plate;
        return this;
    }

    public SavedLogin setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SavedLogin setCarName(String carName) {
        this.carName = carName;
        return this;
    }

    public SavedLogin setCarModel(String carModel) {
        this.carModel = carModel;
        return this;
    }

    public SavedLogin setHasSafety(boolean hasSafety) {
        this.hasSafety = hasSafety;
        return this;
    }

    /**
     * Stores the values exactly as given. The fallbacks apply only when the getters are called.
     */
    public SavedLogin(String plate, String phone, String carName, String carModel, boolean hasSafety) {
        this.plate = plate;
        this.phone = phone;
        this.carName = carName;
        this.carModel = carModel;
        this.hasSafety = hasSafety;
    }

}
