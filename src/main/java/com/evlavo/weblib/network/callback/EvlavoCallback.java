package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For Evlavo calls whose answer format the caller names.
 */
public abstract class EvlavoCallback<T> extends Callback<T>
{
	public EvlavoCallback(ParserHelper.ParserType parser)
	{
		super(parser);
	}
}
