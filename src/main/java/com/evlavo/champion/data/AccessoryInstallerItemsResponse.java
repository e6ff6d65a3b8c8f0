/*
 * Gson-mapped response holding a status string and a list of installer stations, with a
 * case-insensitive check that the status is ok.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccessoryInstallerItemsResponse {
	@SerializedName("status") public String status;
    @SerializedName("stations") public ArrayList<InstallerStation> stations;
    
    public boolean isResponseOk() {
    	return "ok".equalsIgnoreCase(status);
    }
}
