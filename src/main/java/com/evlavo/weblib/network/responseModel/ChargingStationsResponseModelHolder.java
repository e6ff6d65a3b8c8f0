/*
 * Carries either the parsed station array or a failure code. The failure constructor never sets
 * stations, so getStations then returns null, and callers must check for a failure before reading
 * it.
 */
package com.evlavo.weblib.network.responseModel;

import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Wraps the charging stations list, or the failure that replaced it.
 */
public class ChargingStationsResponseModelHolder extends NetworkRequest
{
	private ChargingStationsModel[] stations;

	public ChargingStationsResponseModelHolder(ChargingStationsModel[] stations)
	{
		super();
		this.stations = stations;
	}

	public ChargingStationsResponseModelHolder(FailureCode failureCode)
	{
		super(failureCode);
	}

	public ChargingStationsModel[] getStations()
	{
		return stations;
	}
}
