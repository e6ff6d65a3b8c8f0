package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For the REST API calls, whose answers are JSON.
 */
public abstract class EvlavoRestApiCallback<T> extends Callback<T>
{
	public EvlavoRestApiCallback()
	{
		super(ParserHelper.ParserType.JSON);
	}
}
