package com.evlavo.champion.data.alerts;

/**
 * The address and position saved for one destination alert, keyed by its alert ID. Stored with
 * Gson in the preferences by AlertHolder.
 */
public class DestDetailsData
{
	private String alertID;
	private String city;
	private String houseNumber;
	private String street;
	private String lat;
	private String lon;
	
	public String getAlertID()
	{
		return alertID;
	}
	
	public void setAlertID(String alertID)
	{
		this.alertID = alertID;
	}
	
	public void setCity(String city)
	{
		this.city = city;
	}
	
	public void setHouseNumber(String houseNumber)
	{
		this.houseNumber = houseNumber;
	}
	
	public void setStreet(String street)
	{
		this.street = street;
	}
	
	public void setLat(String lat)
	{
		this.lat = lat;
	}
	
	public void setLon(String lon)
	{
		this.lon = lon;
	}
	
	/**
	 * Built like the address query of the location screen: "street house, city", with the city
	 * left out when street and house are blank.
	 */
	public String getAddress()
	{
		String address = (street == null ? "" : street) + " " + (houseNumber == null ? "" : houseNumber);
		if (!address.trim().isEmpty())
			address += ", " + (city == null ? "" : city);
		return address;
	}
	
	/**
	 * Takes every value of the other entry, the alert ID included.
	 */
	public void updateData(DestDetailsData other)
	{
		this.alertID = other.alertID;
		this.city = other.city;
		this.houseNumber = other.houseNumber;
		this.street = other.street;
		this.lat = other.lat;
		this.lon = other.lon;
	}
}
