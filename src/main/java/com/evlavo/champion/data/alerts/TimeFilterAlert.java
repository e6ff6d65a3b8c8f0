/*
 * Keeps a list of raw AppAlertTimeFilter entries and a map that groups them by TimeName into
 * TimeFilterData (marked days plus start and end times). The setters and addTimeFillers pass
 * through setTimeFilterData, which writes the grouping into the map; updateTimeFiller(String)
 * instead rebuilds both the list and the map from a JSON array. Halves that
 * TimeFilterData.toJsonData writes when a day-7 span passes midnight are treated as fillers, so
 * the two pieces join back into one start/end pair. isAlertSet needs both the list and the map to
 * be non-empty.
 */
package com.evlavo.champion.data.alerts;

import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppAlertTimeFilter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeFilterAlert extends BaseAlert
{
	ArrayList<AppAlertTimeFilter> timeFilters;
	HashMap<String, TimeFilterData> filterDataListHolder = new HashMap<String, TimeFilterData>();
	/**
	 * Mark the filler halves that toJsonData writes for a day-7 span past midnight.
	 */
	String FILLER_START_TIME = "00:00";
	String FILLER_END_TIME = "23:59";
	
	@Override
	public boolean isAlertSet()
	{
		return (timeFilters != null && timeFilters.size() > 0 && filterDataListHolder.size() > 0);
	}
	
	public void setTimeFilters(ArrayList<AppAlertTimeFilter> timeFilters)
	{
		this.timeFilters = timeFilters;
		setTimeFilterData(this.timeFilters);
	}
	
	public ArrayList<AppAlertTimeFilter> getTimeFilters()
	{
		return this.timeFilters;
	}
	
	public void addTimeFillers(AppAlertTimeFilter value)
	{
		if (timeFilters == null)
			timeFilters = new ArrayList<AppAlertTimeFilter>();
		
		timeFilters.add(value);
		// Regrouping the whole list adds no duplicate times, since addStartTime and addEndTime
		// skip known values and marking a day twice changes nothing.
		setTimeFilterData(timeFilters);
	}
	
	/**
	 * Removes only the first entry whose name, days and times all match. filterDataListHolder is
	 * cleared and regrouped from the remaining entries.
	 */
	public void removeTimeFiller(AppAlertTimeFilter valueToRemove)
	{
		if (timeFilters == null)
			return;
		
		for (AppAlertTimeFilter filter : timeFilters)
		{
			if (filter.TimeName.equals(valueToRemove.TimeName) && 
				filter.DateStart.equals(valueToRemove.DateStart) && 
				filter.DayStart.equals(valueToRemove.DayStart) && 
				filter.DateEnd.equals(valueToRemove.DateEnd) && 
				filter.DayEnd.equals(valueToRemove.DayEnd))
			{
				timeFilters.remove(filter);
				// The break right after remove is required: continuing the for-each over a changed
				// list would throw ConcurrentModificationException.
				break;
			}
		}
	
		filterDataListHolder.clear();
		setTimeFilterData(timeFilters);
	}
	
	public HashMap<String, TimeFilterData> getFilterData()
	{
		return this.filterDataListHolder;
	}

	@Override
	public void updateAlert(BaseAlert valueToUpdateFrom)
	{
		super.updateAlert(valueToUpdateFrom);
		
		if (valueToUpdateFrom instanceof TimeFilterAlert)
			setTimeFilterData(((TimeFilterAlert)valueToUpdateFrom).getTimeFilters());		
	}
	
	public void setTimeFilterData(ArrayList<AppAlertTimeFilter> timeFilterDataList)
	{
		if (timeFilterDataList == null)
			return;
		
		timeFilters = timeFilterDataList;
		// [{"TimeName":"aa0","DateStart":"00:01","DateEnd":"01:01","DayStart":"2","DayEnd":"2"},{"TimeName":"aa1","DateStart":"00:01","DateEnd":"01:01","DayStart":"1","DayEnd":"5"}]
		TimeFilterData newData = null;
		String dateStartTimeTmp = "";
		String dateEndTimeTmp = "";
		String dateDayTmp = "";
		boolean startDateTimeActive = false, endDateTimeActive = false;
		for (AppAlertTimeFilter filter : timeFilterDataList)
		{
			// An existing group is reused, so all entries with one TimeName collect into one
			// TimeFilterData.
			newData = filterDataListHolder.get(filter.TimeName);
			
			if (newData == null)
				newData = new TimeFilterData();
			
			///handle filler times if exists ///////
			if (filter.DateStart.equals(FILLER_START_TIME) && filter.DayStart.equals("1"))
			{
				dateStartTimeTmp = FILLER_START_TIME;
				dateDayTmp = "1";
			}
			else
			{
				newData.markDay(filter.DayStart);
				newData.addStartTime(filter.DateStart);
				startDateTimeActive = true;
			}
			
			// The end filler is recognized by DayStart being "7", not DayEnd.
			if (filter.DateEnd.equals(FILLER_END_TIME) && filter.DayStart.equals("7"))
			{
				dateEndTimeTmp = FILLER_END_TIME;
				dateDayTmp = "7";
			}
			else
			{
				newData.addEndTime(filter.DateEnd);
				endDateTimeActive = true;
			}
			/////////////////////////////////////////
			
			newData.setName(filter.TimeName);
			
			// A pair is complete; a held filler day is marked only when this entry's own time
			// equals the held filler time, then the held times and flags reset.
			if (startDateTimeActive && endDateTimeActive)
			{
				/////////////////////////
				if (dateStartTimeTmp.equals(filter.DateStart) && !dateDayTmp.isEmpty())
					newData.markDay(dateDayTmp);
				
				if (dateEndTimeTmp.equals(filter.DateEnd) && !dateDayTmp.isEmpty())
					newData.markDay(dateDayTmp);
				
				dateStartTimeTmp = "";
				dateEndTimeTmp = "";
				startDateTimeActive = false;
				endDateTimeActive = false;
			}
			filterDataListHolder.put(filter.TimeName, newData);
		}
		
		// A half-finished pair left by the last entry gets the held filler times, which are ""
		// when none was held.
		if (newData != null && (startDateTimeActive || endDateTimeActive))
		{
			newData.addStartTime(dateStartTimeTmp);
			newData.addEndTime(dateEndTimeTmp);
		}
	}
	
	/**
	 * Both collections are replaced before parsing, so on a JSONException they keep only what was
	 * built before the failing item; getString also raises it for a missing key.
	 */
	public void updateTimeFiller(String JSONData)
	{
		timeFilters = new ArrayList<AppAlertTimeFilter>();
		filterDataListHolder = new HashMap<String, TimeFilterData>();
		 //[{"TimeName":"aa0","DateStart":"00:01","DateEnd":"01:01","DayStart":"2","DayEnd":"2"},{"TimeName":"aa1","DateStart":"00:01","DateEnd":"01:01","DayStart":"1","DayEnd":"5"}]
		AppAlertTimeFilter filterData = null;
		JSONArray items;
		try
		{
			items = new JSONArray(JSONData);
			
			String dateStartTimeTmp = "";
			String dateEndTimeTmp = "";
			String dateDayTmp = "";
			boolean startDateTimeActive = false, endDateTimeActive = false;
			TimeFilterData newData = null;
			for (int index = 0; index < items.length(); index++)
			{
				JSONObject item = items.getJSONObject(index);
				
				String timeName = item.getString("TimeName");
				String dateStart = item.getString("DateStart");	
				String dateEnd = item.getString("DateEnd");
				String dateEndDay = item.getString("DayEnd");
				
				String dayStart = item.getString("DayStart");
				
				// The raw entry is reused while consecutive items share a TimeName, letting both
				// halves of a split span fill one AppAlertTimeFilter.
				if (filterData == null || !filterData.TimeName.equals(timeName))
					filterData = new AppAlertTimeFilter();
				
				if (newData == null || !newData.getName().equals(timeName))
					newData = new TimeFilterData();
				
				newData.setName(timeName);
				filterData.TimeName = timeName;
				
				if (dateStart.equals(FILLER_START_TIME) && dayStart.equals("1"))
				{
					dateStartTimeTmp = dateStart;
					dateDayTmp = "1";
				}
				else
				{
					newData.markDay(dayStart);
					newData.addStartTime(dateStart);
					filterData.DateStart = dateStart;
					filterData.DayStart = dayStart;
					startDateTimeActive = true;
				}
				
				if (dateEnd.equals(FILLER_END_TIME) && dayStart.equals("7"))
				{
					dateEndTimeTmp = dateEnd;
					dateDayTmp = "7";
				}
				else
				{
					newData.addEndTime(dateEnd);
					filterData.DateEnd = dateEnd;
					filterData.DayEnd = dateEndDay;
					endDateTimeActive = true;
				}
				
				// Only a finished pair is appended to timeFilters and stored in the map;
				// filterData is cleared so the next item starts afresh.
				if (startDateTimeActive && endDateTimeActive)
				{
					if (dateStartTimeTmp.equals(dateStart) && !dateDayTmp.isEmpty())
						newData.markDay(dateDayTmp);
					
					if (dateEndTimeTmp.equals(dateEnd) && !dateDayTmp.isEmpty())
						newData.markDay(dateDayTmp);
					
					////////
					
					timeFilters.add(filterData);
					filterData = null;
					filterDataListHolder.put(timeName, newData);
					
					dateStartTimeTmp = "";
					dateEndTimeTmp = "";
					dateDayTmp = "";		
					startDateTimeActive = false;
					endDateTimeActive = false;
				}
			}
			
			// A trailing half pair gets the held filler times but is not appended to timeFilters.
			if (filterData != null && (startDateTimeActive || endDateTimeActive))
			{
				filterData.DateStart = dateStartTimeTmp;
				filterData.DateEnd = dateEndTimeTmp;

				newData.addStartTime(dateStartTimeTmp);
				newData.addEndTime(dateEndTimeTmp);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes in place the first entry with the same TimeName; filterDataListHolder is left as it
	 * is.
	 */
	public void updateTimeFiller(AppAlertTimeFilter value)
	{
		if (timeFilters == null)
			return;
		
		for (AppAlertTimeFilter filter : timeFilters)
		{
			if (filter.TimeName.equals(value.TimeName))
			{
				filter.DayStart = value.DayStart;
				filter.DateStart = value.DateStart;
				filter.DayEnd = value.DayEnd;
				filter.DateEnd = value.DateEnd;
				break;
			}
		}
	}
}
