package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For the mobile-service and SoapService calls, whose answers are XML.
 */
public abstract class MobileServiceCallback<T> extends Callback<T>
{
	public MobileServiceCallback()
	{
		super(ParserHelper.ParserType.XML);
	}
}
