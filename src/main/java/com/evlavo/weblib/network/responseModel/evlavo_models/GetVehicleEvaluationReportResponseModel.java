/*
 * Binds the "WS_Vehicle_EvaluationReport_Result" JSON of a vehicle evaluation: fuel and safety
 * grades, trip and distance totals, and event groups. The outer model only forwards its getters
 * and setDate to Data, so they need data to have been filled by deserialization. Two values come
 * from callers rather than named JSON keys. One is a Calendar passed through setDate/getDate, and
 * the other is the dataOK flag set by setDataOK. Status handling is inherited from the base model.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.Calendar;
import java.util.List;

public class GetVehicleEvaluationReportResponseModel extends EvlavoBaseResponseModel
{
    /**
     * Forwards to Data, whose getErrorMsg returns the literal "ok" whatever the response held.
     */
    public String getErrorMsg() {
        return  data.getErrorMsg();
    }

    public class Data
    {

        public void setDate(Calendar date) {
            this.date = date;
        }

        public Calendar getDate() {
            return date;
        }

        /**
         * Carries no SerializedName annotation and is read back by getDate after callers store it
         * with setDate.
         */
        private Calendar date;

        public vehicle_evaluationModel getVehicle_evaluation() {
            return this.vehicle_evaluation;
        }

        public String getErrorMsg()
        {
            return  "ok";
        }

        @SerializedName("vehicle_evaluation")
        vehicle_evaluationModel vehicle_evaluation;

        /**
         * Every grade and total arrives as a string and is returned unparsed; total_trips and
         * total_km keep their JSON spelling in their getters.
         */
        public class vehicle_evaluationModel
        {
            public eventGroupsModel getEventGroupsModel() {
                return eventGroups;
            }

            @SerializedName("eventGroups")
            eventGroupsModel eventGroups;

            @SerializedName("prevFuelGrade")
            String prevFuelGrade;

            public String getPrevFuelGrade() {
                return prevFuelGrade;
            }

            public String getCurrFuelGrade() {
                return currFuelGrade;
            }

            public String getPrevSafetyGrade() {
                return prevSafetyGrade;
            }

            public String getCurrSafetyGrade() {
                return currSafetyGrade;
            }

            public String getYearSafetyGrade() {
                return yearSafetyGrade;
            }

            @SerializedName("currFuelGrade")
            String currFuelGrade;
            @SerializedName("prevSafetyGrade")
            String prevSafetyGrade;
            @SerializedName("currSafetyGrade")
            String currSafetyGrade;
            @SerializedName("yearSafetyGrade")
            String yearSafetyGrade;


            @SerializedName("total_trips")
            String total_trips;
            @SerializedName("total_km")
            String total_km;

            public String getTotal_trips() {
                return total_trips;
            }

            public String getTotal_km() {
                return total_km;
            }
        }

        /**
         * Holds the event groups bound from the "Vehicle_EvaluationReport_EventGroups" key; the
         * field name differs from that key.
         */
        public class eventGroupsModel
        {
            @SerializedName("Vehicle_EvaluationReport_EventGroups")
            List<Vehicle_EvaluationReport_EventGroups> driver_evaluation;
        }

        /**
         * One event group: caption, name, grade and count, all kept as text with no getters.
         */
        public class Vehicle_EvaluationReport_EventGroups
        {
            @SerializedName("event_caption")
            String event_caption;
            @SerializedName("event_name")
            String event_name;
            @SerializedName("event_grade")
            String event_grade;
            @SerializedName("event_count")
            String event_count;

        }
    }

    public Calendar getDate()
    {
        return data.getDate();
    }

    public void setDate(Calendar date) {
        data.setDate(date);
    }

    @SerializedName("WS_Vehicle_EvaluationReport_Result")
    Data data;

    public GetVehicleEvaluationReportResponseModel(FailureCode failureCode) {
        super(failureCode);

    }

    /**
     * Starts false and changes only through setDataOK; nothing in this class derives it from the
     * response.
     */
    private boolean dataOK =false;
    public boolean isDataOK() {
        return dataOK;
    }

    public void setDataOK(boolean dataOK) {
        this.dataOK = dataOK;
    }

    public Data.vehicle_evaluationModel getVehicle_evaluation() {
        return data.getVehicle_evaluation();
    }
}
