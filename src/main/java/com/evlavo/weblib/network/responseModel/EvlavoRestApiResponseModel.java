/*
 * Adds the error code and description strings read from the JSON keys error_code and
 * error_description to the FailureCode kept by ResponseModel.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.callback.FailureCode;

public class EvlavoRestApiResponseModel extends ResponseModel
{
	@SerializedName("error_description") private String errorDescription;
	@SerializedName("error_code") private String errorCode;

	public String getErrorCode()
	{
		return errorCode;
	}

	public String getErrorDescription()
	{
		return errorDescription;
	}

	public EvlavoRestApiResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}

}
