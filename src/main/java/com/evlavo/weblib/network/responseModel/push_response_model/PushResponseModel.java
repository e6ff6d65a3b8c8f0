package com.evlavo.weblib.network.responseModel.push_response_model;

import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.RawStringResponseModel;

/**
 * Answer of the push server, taken as a raw string.
 */
public class PushResponseModel extends RawStringResponseModel
{
	public PushResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}
}
