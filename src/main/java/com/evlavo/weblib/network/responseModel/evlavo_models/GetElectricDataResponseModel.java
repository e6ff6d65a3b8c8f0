/*
 * Interprets an electric-vehicle data reply. The "ElectricDataResponse" object gives a return code
 * and a list of diagnostic entries, each with a label, a value string and a local time string.
 * Every accessor walks that list in server order and stops at the first entry whose label contains
 * a given phrase, then parses its value as an integer or its time as a Calendar. Missing levels
 * collapse to an empty list, so a reply without data makes each accessor return null. isOK depends
 * on GetError, which uses only the return code.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.callback.FailureCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GetElectricDataResponseModel extends EvlavoBaseResponseModel {

    @SerializedName("ElectricDataResponse")
    Data contentData;

    public GetElectricDataResponseModel(FailureCode failureCode) {
        super(failureCode);
    }

    @Override
    public ERROR_TYPE GetError() {
        // A missing content object is passed as "", and Data.getReturnCode also maps a null code
        // to "", so the translator never receives null here.
        ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(contentData == null ? "" : contentData.getReturnCode());
        if (error_type != null)
            return error_type;
        // With no mapping, NO_CONN is reported only when the whole content object is absent; a
        // present object with an unmapped code gives RESPONSE_FAILURE.
        return contentData == null ? ERROR_TYPE.NO_CONN : ERROR_TYPE.RESPONSE_FAILURE;
    }

    @Override
    public boolean isOK() {
        ERROR_TYPE errorType = GetError();
        // OK only when the translator itself maps the code to OK; both fallbacks in GetError are
        // non-OK, so an unmapped code gives false.
        return ERROR_TYPE.OK == errorType;
    }


    public ArrayList<ElectricValue> getElectricValuesList() {
        return contentData != null ? contentData.getElectricValuesList() : new ArrayList<>();
    }

    private Calendar convertLocTimeToCalender(String locTime){
        try {
            Calendar calendar = Calendar.getInstance();
            // A null time gives null. The calendar created above starts at the current time, and
            // that is what comes back if parsing yields no date.
            if (locTime == null)
                return null;
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(locTime);
            if (date == null)
                return calendar;

            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Matched with String.contains, so a label only needs to include the phrase. The AC and DC
     * phrases do not contain the generic status phrase, which is why the charge lookups test all
     * three.
     */
    private final String CHARGE_STATUS = "Charging Mode Status";
    private final String CHARGE_STATUS_AC = "Charging AC Mode";
    private final String CHARGE_STATUS_DC = "Charging DC Mode";
    private final String BATTERY_LEVEL = "Battery Status Of Charge";
    private final String BATTERY_RANGE = "Vehicle Range Of Battery";

    public enum CHARGE_TYPE {
        AC, DC
    }

    public CHARGE_TYPE getChargeType(){
        CHARGE_TYPE result = null;
        ArrayList<ElectricValue> values = getElectricValuesList();
        for(ElectricValue electricValue : values){
            // AC is tested before DC on each entry, and the first entry carrying either phrase
            // decides. Labels with only the generic status phrase are skipped, null comes back
            // when nothing matches, and a null label throws NullPointerException here.
            if(electricValue.label.contains(CHARGE_STATUS_AC)){
                result = CHARGE_TYPE.AC;
                break;
            }else if(electricValue.label.contains(CHARGE_STATUS_DC)){
                result =  CHARGE_TYPE.DC;
                break;
            }
        }
        return result;
    }

    public Calendar getLastTimeOfCharge(){
        Calendar lastTimeCharge = null;
        for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(CHARGE_STATUS_AC) || electricValue.label.contains(CHARGE_STATUS_DC) || electricValue.label.contains(CHARGE_STATUS)){
                lastTimeCharge = convertLocTimeToCalender(electricValue.locTime);
                break;
            }
        }
        return lastTimeCharge;
    }

    public Calendar getLastTimeOfBatteryStatus(){
        Calendar lastTimeOfBatteryStatus = null;
        for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(BATTERY_LEVEL)){
                lastTimeOfBatteryStatus = convertLocTimeToCalender(electricValue.locTime);
                break;
            }
        }
        return lastTimeOfBatteryStatus;
    }

    public Calendar getLastTimeOfRangeOfBattery(){
        Calendar lastTimeOfRangeOfBattery = null;
       for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(BATTERY_RANGE)){
                lastTimeOfRangeOfBattery = convertLocTimeToCalender(electricValue.locTime);
                break;
            }
        }
        return lastTimeOfRangeOfBattery;
    }

    public Integer isCarCharging(){
        Integer isCharging = null;
        for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(CHARGE_STATUS_AC) || electricValue.label.contains(CHARGE_STATUS_DC) || electricValue.label.contains(CHARGE_STATUS)){
                try {
                    // An entry whose value does not parse, such as "1.5", null or " 1", is skipped
                    // and the scan moves on to the next matching entry: values "x" then "1" give
                    // 1. Null means no matching entry had an integer value.
                    isCharging = Integer.parseInt(electricValue.value);
                    break;
                } catch (Exception ignored) {
                    // unparsable value, keep looking
                }
            }
        }
        return isCharging;
    }

    public Integer getStatusOfBattery(){
        Integer statusOfBattery = null;
        for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(BATTERY_LEVEL)){
                try {
                    statusOfBattery = Integer.parseInt(electricValue.value);
                    break;
                } catch (Exception ignored) {
                }
            }
        }
        return statusOfBattery;
    }

    public Integer getRangeOfBattery(){
        Integer rangeOfBattery = null;
        for(ElectricValue electricValue : getElectricValuesList()){
            if(electricValue.label.contains(BATTERY_RANGE)){
                try {
                    rangeOfBattery = Integer.parseInt(electricValue.value);
                    break;
                } catch (Exception ignored) {

                }
            }
        }
        return rangeOfBattery;
    }


    class Data {

        @SerializedName("ReturnCode")
        String returnCode;

        @SerializedName("Data")
        ElectricDataHolder data;

        public ArrayList<ElectricValue> getElectricValuesList() {
            return data != null ? data.getElectricValuesList() : new ArrayList<>();
        }

        public String getReturnCode() {
            return returnCode == null ? "" : returnCode;
        }
    }

    class ElectricDataHolder {
        @SerializedName("DiagnosticValues")
        ArrayList<ElectricValue> electricValuesList;

        public ArrayList<ElectricValue> getElectricValuesList() {
            // Substitutes a new empty list for a missing DiagnosticValues array, so the loops
            // above never iterate over null.
            return electricValuesList == null ? new ArrayList<>() : electricValuesList;
        }
    }

    public class ElectricValue {

        @SerializedName("LocTime")
        String locTime;

        @SerializedName("Value")
        String value;

        @SerializedName("Label")
        String label;

    }
}
