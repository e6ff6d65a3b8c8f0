/*
 * Models the ImporterSerializationRequestAnswer payload, whose fields sit in the nested Data
 * object and are read through forwarding getters that check for a missing payload. Getters on both
 * levels turn a missing payload or field into an empty string, so callers get "" rather than null.
 * GetError and GetErrorString first defer to the base class when error_type is set, as the
 * FailureCode constructor does. Otherwise they judge the result from ReturnError.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

public class ImporterSerializationRequestAllResponseModel extends EvlavoBaseResponseModel {
    @SuppressWarnings("unused")
    @SerializedName("ImporterSerializationRequestAnswer")
    Data content;

    /**
     * With no stored error_type, a missing payload means NO_CONN. A ReturnError of "Nothing" or
     * "UserNotFound", in any letter case, means OK. Anything else, including an absent value read
     * as "", means PARSING_ERROR. For example, "nothing" gives OK and "Timeout" gives
     * PARSING_ERROR.
     */
    @Override
    public ERROR_TYPE GetError() {

        if (this.error_type !=null){
            return super.GetError();
        }
        if (content == null){
            return ERROR_TYPE.NO_CONN;
        }
        if ( "Nothing".equalsIgnoreCase(content.getReturnError()) || "UserNotFound".equalsIgnoreCase(content.getReturnError())) {
            return ERROR_TYPE.OK;
        } else {
            return ERROR_TYPE.PARSING_ERROR;
        }
    }

    public String getReturnError(){
        return content !=null? content.getReturnError():"";
    }
    public String getImageUrl() {
        return content !=null ? content.getImageUrl():"";
    }

    public String getIgnitionPage(){
        return content != null ? content.getIgnitionPage():"";
    }
    public String getPdfUrl(){
        return content != null? content.getPdfUrl():"";
    }

    public String getService(){
        return content != null?content.getService():"";
    }

    public String getSpareWheelPage(){
        return content !=null? content.getSpareWheelPage() :"";
    }

    public String getUserToken(){
        return content !=null? content.getUserToken() : "";
    }

    public String getUserName(){
        return content !=null? content.getUserName():"";
    }

    /**
     * Returns ReturnError whenever the payload exists, so a successful answer yields its status
     * word, such as "Nothing", rather than an empty string.
     */
    @Override
    public String GetErrorString() {

        if(content == null){
            return super.GetErrorString();
        }
        return content.getReturnError();
    }

    public ImporterSerializationRequestAllResponseModel(FailureCode code) {
        super(code);
    }


    /**
     * Holds the raw JSON fields; each getter maps null to "".
     */
    class Data
    {
        @SerializedName("ImageUrl")
        String imageUrl;
        @SerializedName("IgnitionPage")
        String ignitionPage;

        @SerializedName("PdfUrl")
        String pdfUrl;

        @SerializedName("ReturnError")
        String returnError;
        @SerializedName("Service")
        String service;

        @SerializedName("SpareWheelPage")
        String spareWheelPage;

        @SerializedName("UserToken")
        String userToken;

        @SerializedName("UserName")
        String userName;

        public String getImageUrl() {
            return imageUrl== null ? "":imageUrl;
        }

        public String getIgnitionPage() {
            return ignitionPage == null ? "": ignitionPage;
        }

        public String getPdfUrl() {
            return pdfUrl == null ? "": pdfUrl;
        }

        public String getReturnError() {
            return returnError == null ? "": returnError;
        }

        public String getService() {
            return service == null ? "" : service;
        }

        public String getSpareWheelPage() {
            return spareWheelPage == null ? "":spareWheelPage;
        }
        public String getUserToken() {
            return userToken == null ? "":userToken;
        }
        public String getUserName() {
            return userName == null ? "":userName;
        }
    }
}
