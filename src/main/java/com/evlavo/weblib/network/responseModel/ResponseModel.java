package com.evlavo.weblib.network.responseModel;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Base for response models that carry a FailureCode. null means success, as isResponseOk reports,
 * and the code can be replaced after construction.
 */
public abstract class ResponseModel
{
	private FailureCode failureCode;

	public ResponseModel(FailureCode errorCode)
	{
		this.failureCode = errorCode;
	}

	public final FailureCode getFailureCode()
	{
		return failureCode;
	}

	public final void setFailureCode(FailureCode errorCode)
	{
		this.failureCode = errorCode;
	}

	public final boolean isResponseOk()
	{
		return failureCode == null;
	}
}
