/*
 * Gson-mapped discount entry with read-only getters. Because of the SerializedName annotations,
 * the JSON key Id fills CodNumber and Services fills serviceCenters.
 */
package com.evlavo.champion.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Discount {
	@SerializedName("Id")
	@Expose
	private int CodNumber;
	@SerializedName("ExpirationDate")
	@Expose
	private String ExpirationDate;
	@SerializedName("ExpirationKM")
	@Expose
	private String expirationKM;
	@SerializedName("LimitationsAndNotes")
	@Expose
	private String LimitationsAndNotes;
	@SerializedName("Name")
	@Expose
	private String Name;
	@SerializedName("Link")
	@Expose
	private String link;
	@SerializedName("Services")
	@Expose
	private int [] serviceCenters;

	public int getCodNumber() {
		return CodNumber;
	}

	public String getLimitationsAndNotes() {
		return LimitationsAndNotes;
	}

	public String getExpirationDate() {
		return ExpirationDate;
	}

	public String getName() {
		return Name;
	}

	public String getLink() {
		return link;
	}

	/**
	 * Returns the internal array itself, so a caller that changes its elements changes this
	 * discount's data too.
	 */
	public int[] getServiceCenters() {
		return serviceCenters;
	}


	public String getExpirationKM() {
		return expirationKM;
	}
}
