/*
 * Holds a destination alert: a region (name, ID, radius, coordinates), an address, an optional
 * DestDetailsData, an enter/exit flag and tmp street, city, house number and radius strings. The
 * region alone decides isAlertSet, and the enter/exit flag decides getAlertType, which
 * isEnterDestAlert falls back on while the flag is unset.
 */
package com.evlavo.champion.data.alerts;

import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

import java.util.ArrayList;

public class DestAlert extends BaseAlert
{
	AppRegionInfo regionInfo;
	String tmpStreet;
	String tmpCity;
	String tmpHouseNumber;
	String tmpRadius;
	String address = "";
	/**
	 * Boxed so it can stay null, meaning no value was set; getAlertType then returns "0_6".
	 */
	private Boolean isEnterDestAlert;
	DestDetailsData destDetails;
	
	public DestAlert()
	{
		super();
	}
	public DestAlert(DestAlert copyFrom)
	{
		super(copyFrom);
		this.isEnterDestAlert = copyFrom.isEnterDestAlert;
		// The region is copied field by field into a new object, so later edits to this copy's
		// region leave the source untouched; tmp fields and destDetails are not copied.
		this.regionInfo = new AppRegionInfo();
		this.regionInfo.Name = copyFrom.regionInfo.Name;
		this.regionInfo.Id = copyFrom.regionInfo.Id;
		this.regionInfo.Radius = copyFrom.regionInfo.Radius;
		this.regionInfo.Lat = copyFrom.regionInfo.Lat;
		this.regionInfo.Lon = copyFrom.regionInfo.Lon;
		this.address = copyFrom.address;
	}

	public void setTmpStreet(String tmpStreet)
	{
		this.tmpStreet = tmpStreet;
	}
	
	public void setTmpRadius(String tmpRadius)
	{
		this.tmpRadius = tmpRadius;
	}
	
	public String getTmpRadius()
	{
		return tmpRadius;
	}

	public void setTmpCity(String tmpCity)
	{
		this.tmpCity = tmpCity;
	}

	public void setTmpHouseNumber(String tmpHouseNumber)
	{
		this.tmpHouseNumber = tmpHouseNumber;
	}

	public String getTmpStreet()
	{
		return tmpStreet;
	}

	public String getTmpCity()
	{
		return tmpCity;
	}
	
	public String getTmpHouseNumber()
	{
		return tmpHouseNumber;
	}
	
	public void setAddress(String address)
	{
		this.address = address;
	}
	
	public String getAddress()
	{
		// destDetails wins whenever it is set; the stored address is returned only while it is
		// null.
		if (destDetails != null)
			return destDetails.getAddress();
		
		return address;
	}
	
	private void updateRegion(AppRegionInfo region)
	{
		regionInfo = region;
	}
	
	/**
	 * Takes the first region whose Id equals ID; with a null ID, a null list or no match,
	 * regionInfo keeps its current value.
	 */
	public void setRegionFromList(ArrayList<AppRegionInfo> regions, String ID)
	{
		if (ID == null)
			return;
		
		if (regions != null)
			for (AppRegionInfo region : regions)
			{
				if (region.Id.equals(ID))
				{
					regionInfo = region;
					break;
				}
			}
	}
	
	public AppRegionInfo getRegionInfo()
	{
		return this.regionInfo;
	}

	public void initRegionInfoIfNull()
	{
		// After this isAlertSet returns true even though the new region has nothing filled.
		if (regionInfo == null)
			regionInfo = new AppRegionInfo();
	}

	@Override
	public boolean isAlertSet()
	{		
		return (regionInfo != null);
	}

	@Override
	public void updateAlert(BaseAlert valueToUpdateFrom)
	{
		super.updateAlert(valueToUpdateFrom);
		
		if (valueToUpdateFrom instanceof DestAlert)
		{
			DestAlert tmpAlert = (DestAlert)valueToUpdateFrom;
			updateRegion(tmpAlert.regionInfo);
			address = tmpAlert.address;
		}
	}
	
	public boolean isEnterDestAlert()
	{
		if (isEnterDestAlert == null)
		{
			// With no flag, a plain DestAlert gets "0_6" and so true, while ExitDestAlert gets
			// "0_12" and so false.
			return "0_6".equals(this.getAlertType());
		}
		
		return isEnterDestAlert;
	}
	
	@Override
	public String getAlertType()
	{
		if (isEnterDestAlert != null && !isEnterDestAlert)
		{
			return "0_12";
		}
		
		return "0_6";
	}
	
	public void setDestDetails(DestDetailsData destDetails)
	{
		this.destDetails = destDetails;
	}
	
	public DestDetailsData getDestDetails()
	{
		return this.destDetails;
	}

	public Boolean getEnterDestAlert()
	{
		return isEnterDestAlert;
	}

	public void setEnterDestAlert(boolean isEnterDestAlert)
	{
		this.isEnterDestAlert = isEnterDestAlert;
	}
}
