/*
 * Wraps a single Content string; GetError reports OK whenever content is non-null and otherwise
 * defers to NetworkRequest.
 */
package com.evlavo.weblib.network.responseModel;

import com.google.gson.annotations.SerializedName;
import com.evlavo.weblib.network.ERROR_TYPE;
import com.evlavo.weblib.network.NetworkRequest;
import com.evlavo.weblib.network.callback.FailureCode;

public class RawStringResponseModel extends NetworkRequest
{
	@SerializedName("Content") protected String content;

	public RawStringResponseModel(ERROR_TYPE err_code)
	{
		super(err_code);
	}

	public RawStringResponseModel(FailureCode errorCode)
	{
		super(errorCode);
	}

	public String getContent()
	{
		return content;
	}

	@Override public ERROR_TYPE GetError()
	{
		if (content != null)
		{
			return ERROR_TYPE.OK;
		}
		return super.GetError();
	}
}
