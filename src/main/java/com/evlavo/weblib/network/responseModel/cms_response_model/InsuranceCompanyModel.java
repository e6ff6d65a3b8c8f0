package com.evlavo.weblib.network.responseModel.cms_response_model;

/**
 * One insurance company of the CMS list. The fields have no annotations, so JSON keys must match
 * the field names exactly.
 */
public class InsuranceCompanyModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
