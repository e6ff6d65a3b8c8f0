package com.evlavo.weblib.network.responseModel;

import com.evlavo.weblib.network.callback.FailureCode;
import com.evlavo.weblib.network.responseModel.evlavo_models.EvlavoBaseResponseModel;

/**
 * Evlavo response that also reports the server's error text. Subclasses read it from their body.
 */
public abstract class EvlavoResponseModel extends EvlavoBaseResponseModel
{
	public EvlavoResponseModel(FailureCode failureCode)
	{
		super(failureCode);
	}

	public String getErrorMsg()
	{
		return GetErrorString();
	}
}
