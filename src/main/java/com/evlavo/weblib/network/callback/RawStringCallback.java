package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For answers taken as they are, wrapped as {"Content": ...}.
 */
public abstract class RawStringCallback<T> extends Callback<T>
{
	public RawStringCallback()
	{
		super(ParserHelper.ParserType.RAW_DATA);
	}
}
