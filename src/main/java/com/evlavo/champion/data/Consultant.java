package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;

/**
 * A service consultant of a garage. The id "0" stands for any consultant.
 */
public class Consultant {

    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Id")
    private String id;

    public Consultant(String firstName, String lastName, String id) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getId() {
        return id;
    }

    /**
     * First and last name with one space between them, as the spinner shows it.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }
}
