package com.evlavo.weblib.network.responseModel.rest_response_model;

import java.util.Locale;

/**
 * The trip statistics view to ask for; sent in lower case as the "view" value.
 */
public enum TripStataReqType
{
	TOTALS, VIEW_AVERAGES, WEEKDAY_AVERAGES;

	@Override public String toString()
	{
		return name().toLowerCase(Locale.ENGLISH);
	}
}
