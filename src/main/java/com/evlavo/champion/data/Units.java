/*
 * Mirrors a nested JSON shape for Gson: a list of Unit entries, each holding Services entries,
 * each holding a Service list whose items carry a product name.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Units {
    @SerializedName("Unit")
    public ArrayList<Unit> unitArrayList;

    public static class Unit {

        @SerializedName("Services")
        public ArrayList<Services> services;
    }

    public static class Services {

        @SerializedName("Service")
        public ArrayList<Service> serviceArrayList;
    }

    public static class Service {

        public String ProductName;
    }
}
