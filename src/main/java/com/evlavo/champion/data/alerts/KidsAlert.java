/*
 * A time-filter alert whose only change is the fixed type "41_1".
 */
package com.evlavo.champion.data.alerts;

public class KidsAlert extends TimeFilterAlert
{
	@Override
	public String getAlertType()
	{
		return "41_1";
	}	
}
