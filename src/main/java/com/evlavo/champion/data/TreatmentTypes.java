package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;

/**
 * A service type the customer can book, as sent by the server. The id is kept as text.
 */
public class TreatmentTypes {

    @SerializedName("Description")
    private String description;
    @SerializedName("Id")
    private String id;

    public TreatmentTypes(String description, String id) {
        this.description = description;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }
}
