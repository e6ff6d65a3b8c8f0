/*
 * Maps the full-details service-center reply, a top-level Result string plus a list of
 * DistributerCenterModel entries, onto the EvlavoResponseModel base. getErrorMsg hands back the
 * raw Result text. Each center keeps its fields as Gson strings, coordinates included, except for
 * a list of WorkingHoursModel items. getWorkingHoursString flattens that list into one string.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.EvlavoResponseModel;

import java.util.List;

public class GetDistributorServiceCentersfullDetailsResponseModel extends EvlavoResponseModel {

    @SerializedName("Result")
    private String Result;
    @SerializedName("Centers")
    private List<GetDistributorServiceCentersfullDetailsResponseModel.DistributerCenterModel> Centers;


    public GetDistributorServiceCentersfullDetailsResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public String getErrorMsg() {
        // Returns Result unchanged, so callers see whatever text the server sent, or null when the
        // key is absent.
        return Result;
    }

    /**
     * Null when the "Centers" key is missing; an empty array gives an empty list.
     */
    public List<GetDistributorServiceCentersfullDetailsResponseModel.DistributerCenterModel> getCenters() {
        return Centers;
    }

    public class DistributerCenterModel {

        @SerializedName("StationId")
        private String StationId;
        @SerializedName("StationName")
        private String StationName;
        @SerializedName("Address")
        private String Address;
        @SerializedName("City")
        private String City;
        @SerializedName("Phone")
        private String Phone;
        /**
         * Lat and Lon stay as strings, so callers that need numbers parse them and must handle
         * non-numeric text.
         */
        @SerializedName("Lat")
        private String Lat;
        @SerializedName("Lon")
        private String Lon;
        @SerializedName("Distributor")
        private String Distributor;
        @SerializedName("Fax")
        private String Fax;
        @SerializedName("EmailAddressGeneral")
        private String EmailAddressGeneral;
        @SerializedName("EmailAddressService")
        private String EmailAddressService;
        @SerializedName("WorkingHours")
        private List<WorkingHoursModel> WorkingHours;
        @SerializedName("OptionalServices")
        private String OptionalServices;
        @SerializedName("WebsiteUrl")
        private String WebsiteUrl;
        @SerializedName("CommentTBD")
        private String CommentTBD;

        public String getStationName() {
            return StationName;
        }

        public String getAddress() {
            return Address;
        }

        public String getCity() {
            return City;
        }

        public String getPhone() {
            return Phone;
        }

        public String getLat() {
            return Lat;
        }

        public String getLon() {
            return Lon;
        }

        public String getDistributor() {
            return Distributor;
        }

        public String getFax() {
            return Fax;
        }

        public String getEmailAddressGeneral() {
            return EmailAddressGeneral;
        }

        public String getEmailAddressService() {
            return EmailAddressService;
        }

        public String getOptionalServices() {
            return OptionalServices;
        }

        public String getWebsiteUrl() {
            return WebsiteUrl;
        }

        public String getCommentTBD() {
            return CommentTBD;
        }

        public String getStationId() {
            return StationId;
        }

        public List<WorkingHoursModel> getWorkingHours() {
            return WorkingHours;
        }


        /**
         * Concatenates the toString of every WorkingHoursModel in order with no separator: two
         * entries "A" and "B" give "AB", and an empty list gives "". A missing WorkingHours list
         * makes the for-each throw NullPointerException.
         */
        public String getWorkingHoursString(){
            StringBuilder WorkingHoursString = new StringBuilder();
            for (WorkingHoursModel workingHoursModel: getWorkingHours()){
                WorkingHoursString.append(workingHoursModel.toString());
            }
            return WorkingHoursString.toString();
        }

    }


}
