/*
 * Groups one named time filter: seven day flags indexed by day ID minus one, and start and end
 * time lists where equal indexes form one pair. fromJson and markDay fill it from day ID strings,
 * isDataFilled checks that a marked day has a usable pair, and toJsonData writes every marked day
 * and pair as JSON objects, splitting spans that pass midnight. getDateDataForDisplay joins
 * localized weekday names for the marked days.
 */
package com.evlavo.champion.data.alerts;

import com.evlavo.champion.App;
import com.evlavo.champion.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeFilterData
{
	private String name;
	private boolean[] daysActive = new boolean[] { false, false, false, false, false, false, false };
	private ArrayList<String> startTime = new ArrayList<String>();
	private ArrayList<String> endTime = new ArrayList<String>();
	
	public TimeFilterData()
	{
		super();
	}
	
	public void markDay(String dayID)
	{
		// Day IDs run 1 to 7; "3" sets index 2, while "0" gives -1 and, like an unparsable ID,
		// changes nothing.
		int dayIndex = -1;
		
		try
		{
			dayIndex = Integer.parseInt(dayID) - 1;
		}
		catch (Exception exc)
		{
			// an unparsable day ID is ignored
		}
		
		if (dayIndex != -1)
			daysActive[dayIndex] = true;
	}
	
	public void unMarkDay(String dayID)
	{
		int dayIndex = -1;
		
		try
		{
			dayIndex = Integer.parseInt(dayID) - 1;
		}
		catch (Exception exc)
		{
			// an unparsable day ID is ignored
		}
		
		if (dayIndex != -1)
			daysActive[dayIndex] = false;
	}
	
	/**
	 * The internal array is returned, so a caller's writes change this object.
	 */
	public boolean[] getMarkedDays()
	{
		return daysActive;
	}
	
	/**
	 * Takes a zero-based index, unlike markDay; indexes outside 0 to 6 are ignored.
	 */
	public void toggleDay(int dayIndex, boolean active)
	{
		if (dayIndex > -1 && dayIndex < daysActive.length)
			daysActive[dayIndex] = active;
	}
	
	public void toggleDayActive(int dayIndex, boolean active)
	{
		if (dayIndex >= 0 && dayIndex < daysActive.length)
			daysActive[dayIndex] = active;
	}
	
	public String getName()
	{
		return name;
	}
	
	public ArrayList<String> getStartTime()
	{
		return startTime;
	}
	
	public ArrayList<String> getEndTime()
	{
		return endTime;
	}
	
	public String getStartTimeFirstEntry()
	{
		if (startTime.size() > 0)
			return startTime.get(0);
		
		return "";
	}
	
	public String getEndTimeFirstEntry()
	{
		if (endTime.size() > 0)
			return endTime.get(0);
		
		return "";
	}
	
	public String getDateDataForDisplay()
	{
		StringBuilder sb = new StringBuilder();
		// The resource array is indexed in step with daysActive, so it must hold at least seven
		// names; with days 1 and 3 marked the result is weekdays[0] + "," + weekdays[2].
		String[] weekdays = App.instance.getResources().getStringArray(R.array.week_day);
		for (int i = 0; i < daysActive.length; i++)
		{
			if (daysActive[i])
			{
				if (sb.length() > 0)
					sb.append(",");
				
				sb.append(weekdays[i]);
			}
		}
		return sb.toString();
	}
	
	public void addStartTime(String value)
	{
		// A value already present is skipped, so each time appears at most once, in first-added
		// order.
		boolean alreadyExists = false;
		
		for (String time : startTime)
		{
			if (time.equals(value))
			{
				alreadyExists = true;
				break;
			}
		}
		
		if (!alreadyExists)
			startTime.add(value);
	}
	
	public void addEndTime(String value)
	{
		boolean alreadyExists = false;
		
		for (String time : endTime)
		{
			if (time.equals(value))
			{
				alreadyExists = true;
				break;
			}
		}
		
		if (!alreadyExists)
			endTime.add(value);
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	/**
	 * Adds to the current state without clearing it; each item marks its DayStart and adds its
	 * times, and the name comes from the last item. A JSONException is printed and stops at the
	 * failing item.
	 */
	public void fromJson(String jsonData)
	{
		JSONArray array;
		try
		{
			array = new JSONArray(jsonData);
			
			for (int index = 0; index < array.length(); index++)
			{
				JSONObject object = array.getJSONObject(index);
				this.name = object.getString("TimeName");
				this.markDay(object.getString("DayStart"));
				addStartTime(object.getString("DateStart"));
				addEndTime(object.getString("DateEnd"));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * True only with a non-empty name and a marked day that has non-empty start and end at the
	 * same index. Indexes past the shorter of the two lists are not read.
	 */
	public boolean isDataFilled()
	{
		boolean result = false;
		boolean filled = false;
		for (int i = 0; i < daysActive.length; i++)
		{
			if (daysActive[i])
			{
				for (int index = 0; index < startTime.size() && index < endTime.size(); index++)
				{
					String start = startTime.get(index);
					String end = endTime.get(index);
					
					if (!(start == null || start.isEmpty()) &&
						!(end == null || end.isEmpty()))
					{
						filled = true;
						break;
					}	
				}
				
				
			}
		}
		
		if (filled)
		{
			if (this.name != null && !this.name.isEmpty())
				result = true;
		}
		return result;
	}
	
	/**
	 * Returns comma-separated objects without surrounding brackets, one per marked day and per
	 * start/end pair, so 2 days and 2 pairs give 4 objects, plus one more for each split on day 7.
	 */
	public String toJsonData()
	{
		StringBuilder sb = new StringBuilder();
		int dayID = 0;
		for (int i = 0; i < daysActive.length; i++)
		{
			dayID = i + 1;
			
			if (daysActive[i])
			{
				for (int index = 0; (index < startTime.size() && index < endTime.size()); index++)
				{
					if (sb.length() > 0)
						sb.append(",");
					
					sb.append("{");
					sb.append("\"TimeName\"");
					sb.append(":");
					sb.append("\"");
					sb.append(escapeJsonText(name));
					sb.append("\"");
					sb.append(",");
					
					sb.append("\"DayStart\"");
					sb.append(":");
					sb.append(dayID);
					sb.append(",");
					
					sb.append("\"DateStart\"");
					sb.append(":");
					sb.append("\"");
					sb.append(startTime.get(index));
					sb.append("\"");
					sb.append(",");
					/////////////////////////////
					if (startTime.get(index).compareTo(endTime.get(index)) >= 0)	// the time crosses into next day
					{
						if (dayID < 7)
						{
							sb.append("\"DayEnd\"");
							sb.append(":");
							// For day IDs 1 to 6 this equals dayID + 1.
							sb.append((dayID % 7) + 1);	// send the next day ID
						}
						else
						{
							// last day of the week: end this entry at 23:59
							// and continue in a new entry from 00:00 on day 1
							
							sb.append("\"DayEnd\"");
							// Example: day 7 with 22:00 to 06:00 becomes 22:00 to 23:59 on day 7
							// and 00:00 to 06:00 on day 1.
							sb.append(":");
							sb.append(dayID);	// send the current day ID
							sb.append(",");
							sb.append("\"DateEnd\"");
							sb.append(":");
							sb.append("\"");
							sb.append("23:59");
							sb.append("\"");	
							
							sb.append("},{");
							sb.append("\"TimeName\"");
							sb.append(":");
							sb.append("\"");
							sb.append(escapeJsonText(name));
							sb.append("\"");
							sb.append(",");
							sb.append("\"DayStart\"");
							sb.append(":");
							sb.append("1");	// wrap around to day 1
							sb.append(",");
							sb.append("\"DateStart\"");
							sb.append(":");
							sb.append("\"");
							sb.append("00:00");
							sb.append("\"");
							sb.append(",");
							sb.append("\"DayEnd\"");
							sb.append(":");
							sb.append("1");
						}
					}
					else
					{
						sb.append("\"DayEnd\"");
						sb.append(":");
						sb.append(dayID);
					}
					/////////////////////////////
					sb.append(",");
					
					sb.append("\"DateEnd\"");
					sb.append(":");
					sb.append("\"");
					sb.append(endTime.get(index));
					sb.append("\"");

					sb.append("}");
				}
			}
		}
		return sb.toString();
	}
	
	private static String escapeJsonText(String value)
	{
		// JSONObject.quote escapes the text and wraps it in quotes, which substring then strips; a
		// null name becomes the text "null".
		String quoted = JSONObject.quote(String.valueOf(value));
		return quoted.substring(1, quoted.length() - 1);
	}
}
