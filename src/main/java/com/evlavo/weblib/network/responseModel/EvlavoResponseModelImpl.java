package com.evlavo.weblib.network.responseModel;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Plain Evlavo response for calls whose answer carries nothing beyond the common fields.
 */
public class EvlavoResponseModelImpl extends EvlavoResponseModel
{
	public EvlavoResponseModelImpl(FailureCode failureCode)
	{
		super(failureCode);
	}
}
