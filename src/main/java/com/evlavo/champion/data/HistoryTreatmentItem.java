/*
 * Represents one history record, filled from JSON keys such as DealerName, HeshDate and Km and
 * mapped onto differently named fields. Several setters return this so calls can be chained, and
 * the item also carries a flag recording whether its row is expanded in the view. The getters for
 * mileage, customer name and invoice number turn a missing value into the text N/A.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;

public class HistoryTreatmentItem {

    /**
     * DealerId :
     * DealerName :
     * HeshDate :
     * HeshNumber :
     * Km : NA
     * CustName :
     */

    @SerializedName("DealerName")
    private String location;
    @SerializedName("HeshDate")
    private String date;
    @SerializedName("Km")
    private String mileage;
    private String workerName;
    private String sText;
    @SerializedName("CustName")
    private String customerName;
    private String serviceAdviserName;
    @SerializedName("HeshNumber")
    private String invoiceNumber;
    @SerializedName("DealerId")
    private String dealerId;
    /**
     * Defaults to false on each new instance; setViewExpanded changes it and returns this for
     * chaining.
     */
    private boolean isViewExpanded;

    public String getWorkerName() {
        return workerName;
    }

    public HistoryTreatmentItem setWorkerName(String workerName) {
        this.workerName = workerName;
        return this;
    }

    public String getsText() {
        return sText;
    }

    public HistoryTreatmentItem setsText(String sText) {
        this.sText = sText;
        return this;
    }

    public boolean isViewExpanded() {
        return isViewExpanded;
    }

    public HistoryTreatmentItem setViewExpanded(boolean viewExpanded) {
        isViewExpanded = viewExpanded;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public HistoryTreatmentItem setDate(String date) {
        this.date = date;
        return this;
    }

    /**
     * Stores N/A into the field on the first call that finds mileage null, so the field is no
     * longer null afterwards; getCustomerName and getInvoiceNumber follow the same rule.
     */
    public String getMileage() {
        if (mileage == null)
            mileage = "N/A";
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getCustomerName() {
        if (customerName == null)
            customerName = "N/A";
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getServiceAdviserName() {
        return serviceAdviserName;
    }

    public void setServiceAdviserName(String serviceAdviserName) {
        this.serviceAdviserName = serviceAdviserName;
    }

    public String getInvoiceNumber() {
        if (invoiceNumber == null)
            invoiceNumber = "N/A";
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }
}
