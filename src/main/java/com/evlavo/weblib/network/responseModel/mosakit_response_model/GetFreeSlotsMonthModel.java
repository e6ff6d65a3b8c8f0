/*
 * Holds a month of free appointment slots parsed from JSON and reshapes them for display.
 * processFreeSlots walks freeSlotsList once, grouping consecutive slots by their date part into a
 * map from date to padded time array and collecting the distinct dates. getAvailableDays and
 * getFreeSlots return null until processFreeSlots has run. print adds the inherited code and
 * description before listing each raw slot.
 */
package com.evlavo.weblib.network.responseModel.mosakit_response_model;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GetFreeSlotsMonthModel extends MosakitResponseModel {

    public GetFreeSlotsMonthModel(FailureCode failureCode) {
        super(failureCode);
    }


    /*data fields*/
    @SerializedName("FreeSlots")
    public List<FreeSlots> freeSlotsList;
    public void setFreeSlotsList(List<FreeSlots> freeSlotsList) {
        this.freeSlotsList = freeSlotsList;
    }

    /*new fields calculated  */


    private String[] availableDays;
    private HashMap<String,String[]> freeSlots;


    /**
     * Use to process the free solts to indected dates and time arrays
     */
    public void processFreeSlots()
    {

        // Distinct dates are gathered in a HashSet, so the order of getAvailableDays does not
        // follow the order of the slots.
        HashSet<String> availableDays = new HashSet<>();
        freeSlots = new HashMap<>();
        ArrayList<String> currentTimeList = new ArrayList<>();
        String lastDay = "";
        for (int i = 0; i < freeSlotsList.size(); i++) {
            FreeSlots currentSolt = freeSlotsList.get(i);
            String soltString = currentSolt.getDateTime();
            // 0- date, 1- time
            String[] soltInfo = soltString.split("T");
            // Slots must arrive grouped by date, because a date that comes back after another date
            // starts a new list whose put replaces its earlier array. Example: dates D1, D1, D2
            // with times 09:00:00, 09:30:00, 10:00:00 store D1 as [" ", " ", "09:00", "09:30", "
            // ", " "].
            if (!lastDay.equals(soltInfo[0]))
            {
                if (!currentTimeList.isEmpty())
                {
                    currentTimeList.add(" ");
                    currentTimeList.add(" ");
                    freeSlots.put(lastDay,currentTimeList.toArray(new String[0]));
                }
                lastDay = soltInfo[0];
                currentTimeList = new ArrayList<>();
                currentTimeList.add(" ");
                currentTimeList.add(" ");
            }
            availableDays.add(soltInfo[0]);
            String time = soltInfo[1];
            // For example "09:30:00" becomes "09:30"; a time with no ':' makes substring(0, -1)
            // throw.
            time =  time.substring(0,time.lastIndexOf(':'));// drop the part after the last ':'
            currentTimeList.add(time);
        }
        // The last date's list is never flushed inside the loop. With an empty freeSlotsList the
        // list stays empty here, so freeSlots and availableDays both end up empty.
        if (!currentTimeList.isEmpty())
        {
            // pad the last day with two blank entries as well
            currentTimeList.add(" ");
            currentTimeList.add(" ");
            freeSlots.put(lastDay,currentTimeList.toArray(new String[0]));
        }
        this.availableDays = availableDays.toArray(new String[0]);
    }

    public String[] getAvailableDays()
    {
        return availableDays;
    }
    public HashMap<String,String[]> getFreeSlots()
    {
        return freeSlots;
    }
    @Override
    public String print() {
        StringBuilder builder = new StringBuilder();
        builder.append(super.print());
        builder.append("Code : ");
        builder.append(Code);
        builder.append("\n");
        builder.append("Description : ");
        builder.append(Description);
        builder.append("\n");

        if (freeSlots != null){
            builder.append("Valid slots dates : ");
            builder.append("\n");
            for (FreeSlots date : freeSlotsList) builder.append(date.toString()).append("\n");
        }
        else builder.append("no  Appointments");

        return builder.toString();
    }
}
