/*
 * Models a JSON response about a policy invoice. Gson reads it into nested inner classes by their
 * @SerializedName keys, with the outer Data object under "MigdalInvoiceDataOuput". Almost every
 * getter turns a missing string into "" and a missing nested object into a new empty instance.
 * Once getData() is known to be non-null, callers can chain calls such as
 * getData().getPolicyData().getPolicyId(). isOK and GetError both read the parsed Data: isOK
 * accepts only a result code of exactly "0", while GetError maps the result description and code
 * to an ERROR_TYPE.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;

public class MigdalInvoiceResponseModel extends NetworkRequest {

    /**
     * Stays null when the key is absent or parsing fails. isOK and GetError both treat that as
     * failure, and getData returns it unchanged, so callers must null-check it.
     */
    @SerializedName("MigdalInvoiceDataOuput")
    Data data;

    public MigdalInvoiceResponseModel(FailureCode failureCode)
    {
        super(failureCode);
    }

    /**
     * Top-level payload; its result code and description drive both isOK and GetError.
     */
    public class Data
    {
        @SerializedName("resultCode")
        String resultCode;
        @SerializedName("failed")
        String failed;
        @SerializedName("logId")
        String logId;
        @SerializedName("resultDesc")
        String resultDesc;
        @SerializedName("policyData")
        PolicyData policyData;
        @SerializedName("invoiceData")
        InvoiceData invoiceData;
        @SerializedName("priceData")
        PriceData priceData;
        /**
         * The messages arrive wrapped: a list of holders, each carrying its own list of
         * MigdalErrorMessage entries.
         */
        @SerializedName("messages")
        ArrayList<MigdalErrorMessageHolder> messages;

        /**
         * Only the first holder is read and later holders are ignored. A null or empty messages
         * list gives a new empty list; otherwise the first holder's inner list is returned as
         * parsed, not copied.
         */
        public ArrayList<MigdalErrorMessage> getMigdalErrorMessage() {
            return (messages == null || messages.isEmpty()) ? new ArrayList<>() : messages.get(0).getMigdalErrorMessage();
        }

        /**
         * A missing nested object comes back as a new empty instance whose string getters all
         * yield "", so a caller cannot tell an absent block from one whose fields are all empty.
         */
        public PriceData getPriceData() {
            return priceData == null ? new PriceData() : priceData;
        }

        public String getFailed() {
            return (failed == null) ? "" : failed;
        }

        public String getLogId() {
            return (logId == null) ? "" : logId;
        }

        public String getResultCode() {
            return (resultCode == null) ? "" : resultCode;
        }

        public String getResultDesc() {
            return (resultDesc == null) ? "" : resultDesc;
        }

        public InvoiceData getInvoiceData() {
            return (invoiceData == null) ? new InvoiceData() : invoiceData;
        }

        public PolicyData getPolicyData() {
            return (policyData == null) ? new PolicyData() : policyData;
        }
    }

    /**
     * Mirrors the JSON nesting under "MigdalErrorMessage"; its getter returns the field as parsed,
     * with no default.
     */
    public class MigdalErrorMessageHolder
    {
        @SerializedName("MigdalErrorMessage")
        ArrayList<MigdalErrorMessage> MigdalErrorMessage;

        public ArrayList<MigdalErrorMessage> getMigdalErrorMessage() {return MigdalErrorMessage;}
    }

    public class MigdalErrorMessage
    {
        @SerializedName("code")
        String code;
        @SerializedName("severity")
        String severity;
        @SerializedName("systemId")
        String systemId;
        @SerializedName("text")
        String text;
        @SerializedName("version")
        String version;

        /**
         * Each getter maps a missing field to "", so message fields can be compared or shown
         * without null checks.
         */
        public String getCode() { return (code == null) ? "" : code;}
        public String getSeverity() {return (severity == null) ? "" : severity;}
        public String getSystemId() {return (systemId == null) ? "" : systemId;}
        public String getText() {return (text == null) ? "" : text;}
        public String getVersion() {return (version == null) ? "" : version;}
    }

    /**
     * Holds policy and insured-person fields as raw strings; dates are not parsed, so their format
     * is whatever the JSON sends.
     */
    public class PolicyData
    {
        @SerializedName("policyId")
        String policyId;
        @SerializedName("policyStartDate")
        String policyStartDate;
        @SerializedName("policyEndDate")
        String policyEndDate;
        @SerializedName("paymentCode")
        String paymentCode;
        @SerializedName("licenseNumber")
        String licenseNumber;
        @SerializedName("idNumber")
        String idNumber;
        @SerializedName("paymentType")
        String paymentType;
        @SerializedName("insuranceType")
        String insuranceType;
        @SerializedName("firstInsuranceFirstName")
        String firstInsuranceFirstName;
        @SerializedName("firstInsuranceLastName")
        String firstInsuranceLastName;
        /**
         * Supplier details sit one level deeper, behind a holder object, to match the JSON shape.
         */
        @SerializedName("supplierDetails")
        MigdalSupplierDetailsHolder supplierDetails;

        public String getFirstInsuranceFirstName() {
            return (firstInsuranceFirstName == null) ? "" : firstInsuranceFirstName;
        }

        public String getFirstInsuranceLastName() {
            return (firstInsuranceLastName == null) ? "" : firstInsuranceLastName;
        }

        public String getIdNumber() {
            return (idNumber == null) ? "" : idNumber;
        }

        public String getInsuranceType() {
            return (insuranceType == null) ? "" : insuranceType;
        }

        public String getLicenseNumber() {
            return (licenseNumber == null) ? "" : licenseNumber;
        }

        public String getPaymentCode() {
            return (paymentCode == null) ? "" : paymentCode;
        }

        public String getPaymentType() {
            return (paymentType == null) ? "" : paymentType;
        }

        public String getPolicyEndDate() {
            return (policyEndDate == null) ? "" : policyEndDate;
        }

        public String getPolicyId() {
            return (policyId == null) ? "" : policyId;
        }

        public String getPolicyStartDate() {
            return (policyStartDate == null) ? "" : policyStartDate;
        }

        /**
         * Returns a new empty list when the holder block is absent; otherwise returns the holder's
         * list as parsed.
         */
        public ArrayList<MigdalSupplierDetails> getMigdalSupplierDetails(){
            return (supplierDetails != null) ? supplierDetails.getMigdalSupplierDetails() : new ArrayList<>();
        }
    }

    public class MigdalSupplierDetailsHolder
    {
        @SerializedName("MigdalSupplierDetails")
        ArrayList<MigdalSupplierDetails> MigdalSupplierDetails;

        public ArrayList<MigdalSupplierDetails> getMigdalSupplierDetails() {return MigdalSupplierDetails;}
    }

    public class MigdalSupplierDetails
    {
        @SerializedName("supplierName")
        String supplierName;
        @SerializedName("supplierNumber")
        String supplierNumber;

        public String getSupplierName() {return (supplierName == null) ? "" : supplierName;}
        public String getSupplierNumber() {return (supplierNumber == null) ? "" : supplierNumber;}
    }

    /**
     * All distances and amounts are kept as the raw JSON strings and are never parsed as numbers
     * here, so "12.5" stays text and a missing value becomes "".
     */
    public class InvoiceData
    {
        @SerializedName("km4Adult")
        String km4Adult;
        @SerializedName("price4Adult")
        String price4Adult;
        @SerializedName("totalPrice4Adult")
        String totalPrice4Adult;
        @SerializedName("km4Young")
        String km4Young;
        @SerializedName("price4Young")
        String price4Young;
        @SerializedName("totalPrice4Young")
        String totalPrice4Young;
        @SerializedName("totalKM")
        String totalKM;
        @SerializedName("totalPrice")
        String totalPrice;

        public String getKm4Adult() {
            return (km4Adult == null) ? "" : km4Adult;
        }

        public String getKm4Young() {
            return (km4Young == null) ? "" : km4Young;
        }

        public String getPrice4Adult() {
            return (price4Adult == null) ? "" : price4Adult;
        }

        public String getPrice4Young() {
            return (price4Young == null) ? "" : price4Young;
        }

        public String getTotalKM() {
            return (totalKM == null) ? "" : totalKM;
        }

        public String getTotalPrice() {
            return (totalPrice == null) ? "" : totalPrice;
        }

        public String getTotalPrice4Adult() {
            return (totalPrice4Adult == null) ? "" : totalPrice4Adult;
        }

        public String getTotalPrice4Young() {
            return (totalPrice4Young == null) ? "" : totalPrice4Young;
        }
    }

    /**
     * Price figures are strings too, passed through unchanged except that null becomes "".
     */
    public class PriceData
    {
        @SerializedName("comprehensiveBasePrice")
        String comprehensiveBasePrice;
        @SerializedName("comprehensiveBasePricePlusYoungDriver")
        String comprehensiveBasePricePlusYoungDriver;
        @SerializedName("compulsoryNumOfPayments")
        String compulsoryNumOfPayments;
        @SerializedName("compulsoryMonthlyPrice")
        String compulsoryMonthlyPrice;
        @SerializedName("compulsoryPaymentNumber")
        String compulsoryPaymentNumber;
        @SerializedName("compulsoryPrice")
        String compulsoryPrice;
        @SerializedName("maximumPrice")
        String maximumPrice;
        @SerializedName("maximumPricePlusYoungDriver")
        String maximumPricePlusYoungDriver;

        public String getComprehensiveBasePrice() {
            return (comprehensiveBasePrice == null) ? "" : comprehensiveBasePrice;
        }

        public String getComprehensiveBasePricePlusYoungDriver() {
            return (comprehensiveBasePricePlusYoungDriver == null) ? "" : comprehensiveBasePricePlusYoungDriver;
        }

        public String getCompulsoryMonthlyPrice() {
            return (compulsoryMonthlyPrice == null) ? "" : compulsoryMonthlyPrice;
        }

        public String getCompulsoryNumOfPayments() {
            return (compulsoryNumOfPayments == null) ? "" : compulsoryNumOfPayments;
        }

        public String getCompulsoryPaymentNumber() {
            return (compulsoryPaymentNumber == null) ? "" : compulsoryPaymentNumber;
        }

        public String getCompulsoryPrice() {
            return (compulsoryPrice == null) ? "" : compulsoryPrice;
        }

        public String getMaximumPrice() {
            return (maximumPrice == null) ? "" : maximumPrice;
        }

        public String getMaximumPricePlusYoungDriver() {
            return (maximumPricePlusYoungDriver == null) ? "" : maximumPricePlusYoungDriver;
        }
    }


    /**
     * Success needs a parsed Data and a result code equal to "0" exactly. A missing code reads as
     * "" and fails, and so would "00" or " 0".
     */
    @Override
    public boolean isOK() {
        return data != null && "0".equals(data.getResultCode());
    }

    public Data getData() {return this.data;}

    /**
     * Picks the error from sources in order: an error already held in the inherited error_type
     * field, then a missing Data, then the result description with the result code as fallback.
     */
    @Override
    public ERROR_TYPE GetError()
    {
        // A non-null inherited error_type means the request already has an error recorded, so the
        // superclass answers and the body is never examined.
        if (error_type != null) {
            return super.GetError();
        }

        if (data == null) {
            return ERROR_TYPE.PARSING_ERROR;
        }

        // The description, not the code, is what gets translated; the code is only consulted when
        // the translation gives nothing.
        String resultDesc = data.getResultDesc();
        String resultCode = data.getResultCode();
        // Translate resultDesc To ERROR_TYPE
        ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(resultDesc);
        // The local error_type shadows the inherited field. When the description has no mapping,
        // code "0" gives OK, while code "7" falls through to RESPONSE_FAILURE.
        if (error_type == null && "0".equals(resultCode))
            error_type = ERROR_TYPE.OK;

        // Return the result
        if (error_type != null) {
            return error_type;
        }
        else if (resultCode.isEmpty())
        {
            // getResultCode never returns null, so the isEmpty test cannot throw. An empty code
            // means the key was absent or blank, and it is reported as NO_CONN.
            return ERROR_TYPE.NO_CONN;
        }
        else {
            // Any other non-empty code whose description has no mapping ends here.
            return ERROR_TYPE.RESPONSE_FAILURE;
        }
    }
}
