/*
 * Models a user's list of regions. Gson reads it from "AppResponseRegions", and the region entries
 * sit in the first element of a "Regions" holder list. isOK checks only that Data was parsed,
 * while GetError maps the "ResponseStatus" string to an ERROR_TYPE.
 */
package com.evlavo.weblib.network.responseModel.evlavo_models;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.evlavo_models.ituranalertdata.AppRegionInfo;

import java.util.ArrayList;

public class UserRegionsResponseModel extends NetworkRequest
{
	@SerializedName("AppResponseRegions")
	Data data;

	class RegionsHolder
	{
		@SerializedName("AppRegionInfo")
		public ArrayList<AppRegionInfo> appRegionInfo;
	}

	public class Data
	{
		@SerializedName("Regions")
		public ArrayList<RegionsHolder> regionsHolder;
		@SerializedName("ResponseStatus")
		String ResponseStatus;
		@SerializedName("NewRegionId")
		String NewRegionId;

		/**
		 * Only the first holder is read. An absent or empty holder list gives a new empty list,
		 * while a first holder without region entries gives null.
		 */
		public ArrayList<AppRegionInfo> getRegoinsList() {
			return (regionsHolder != null && !regionsHolder.isEmpty()) ? regionsHolder.get(0).appRegionInfo : new ArrayList<>();
		}

		public String getNewRegionId() {
			return NewRegionId;
		}

	}



	public UserRegionsResponseModel(FailureCode failureCode)
	{
		super(failureCode);
	}

	@Override
	public boolean isOK() {
		// ResponseStatus plays no part here, so a reply whose status maps to an error can still
		// count as OK.
		return data != null;
	}

	public Data getData() {
		return data;
	}

	@Override
	public ERROR_TYPE GetError()
	{
		if (error_type != null) {
			return super.GetError();
		}

		// A missing Data becomes "", and the raw ResponseStatus may be null; either one ends as
		// NO_CONN when the translation gives no type.
		String error_code = (data == null) ? "" : data.ResponseStatus;
		// Translate error_code To ERROR_TYPE
		ERROR_TYPE error_type = translateReturnCodeToERRORTYPE(error_code);

		// Return the result
		if (error_type != null) {
			return error_type;
		}
		else if (error_code == null || error_code.isEmpty())
		{
			return ERROR_TYPE.NO_CONN;
		}
		else {
			return ERROR_TYPE.RESPONSE_FAILURE;
		}
	}
}
