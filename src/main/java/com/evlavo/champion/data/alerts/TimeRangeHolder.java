package com.evlavo.champion.data.alerts;

/**
 * One alert time range, start and end kept as text.
 */
public class TimeRangeHolder
{
	private String startTime;
	private String endTime;
	
	public String getStartTime()
	{
		return startTime;
	}
	
	public String getEndTime()
	{
		return endTime;
	}
}
