/*
 * Agency record filled from JSON by its field names, exposing the agency identifiers and a
 * customer-club flag.
 */
package com.evlavo.weblib.network.responseModel.cms_response_model;

public class AgencyModel {

    private String name;
    private String agencyId;
    private String evlavoId;
    private String custClub;
    private String custClubId;
    private String musacitId;

    public String getAgencyID() {
        return agencyId;
    }
    public String getName() {
        return name;
    }
    public String getEvlavoID() {
        return evlavoId;
    }

    public boolean hasCustClub() {
        // Only the exact string "1" counts as true. custClub must be non-null here, since equals
        // is called on it.
        return custClub.equals("1");
    }

    public String getCustClubId() {
        return custClubId;
    }

    public String getMusacitId() {
        return musacitId;
    }
}
