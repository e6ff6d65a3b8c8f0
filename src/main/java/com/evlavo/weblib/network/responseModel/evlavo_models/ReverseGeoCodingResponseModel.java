/*
 * Models a reverse geocoding reply: Gson reads "RevGeoCodingData" into an address, a latitude and
 * a longitude, all kept as strings. isOK needs a return code of "OK" in any letter case. GetError
 * maps that code to an ERROR_TYPE, checking in the same order as the commands model.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class ReverseGeoCodingResponseModel extends NetworkRequest
{
	@SerializedName("RevGeoCodingData")
	Data data;

	class Data
	{
		@SerializedName("ReturnCode")
		public String ReturnCode;
		@SerializedName("Address")
		public String Address;
		@SerializedName("Latitude")
		public String Latitude;
		@SerializedName("Longitude")
		public String Longitude;

		public String getReturnCode() {
			return (ReturnCode == null) ? "" : ReturnCode;
		}

		/**
		 * Unlike getReturnCode, these getters pass the parsed value through, so an absent key
		 * gives null.
		 */
		public String getAddress() {
			return Address;
		}
		public String getLatitude() {
			return Latitude;
		}
		public String getLongitude() {
			return Longitude;
		}
	}


	public ReverseGeoCodingResponseModel(FailureCode failureCode)
	{
		super(failureCode);
	}

	@Override
	public boolean isOK() {
		return data != null && "OK".equalsIgnoreCase(data.getReturnCode());
	}

	/**
	 * An absent Data gives "", but a present Data with a missing field gives null, so callers
	 * still need a null check.
	 */
	public String getAddress() {
		return (data != null) ? data.getAddress() : "";
	}
	public String getLatitude() {
		return (data != null) ? data.getLatitude() : "";
	}
	public String getLongitude() {
		return (data != null) ? data.getLongitude() : "";
	}

	@Override
	public ERROR_TYPE GetError()
	{
		if (error_type != null) {
			return super.GetError();
		}

		if (data == null) {
			return ERROR_TYPE.PARSING_ERROR;
		}

		String error_code = data.getReturnCode();
		// Translate error_code To ERROR_TYPE
		ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(error_code);

		// Return the result
		if (error_type != null) {
			return error_type;
		}
		else if (error_code.isEmpty())
		{
			return ERROR_TYPE.NO_CONN;
		}
		else {
			return ERROR_TYPE.RESPONSE_FAILURE;
		}
	}
}
