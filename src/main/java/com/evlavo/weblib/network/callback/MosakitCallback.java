package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For the Mosakit SOAP calls; the answer's "a:" elements are turned into JSON.
 */
public abstract class MosakitCallback<T> extends Callback<T>
{
	public MosakitCallback()
	{
		super(ParserHelper.ParserType.MOSAKIT_SOAP);
	}
}
