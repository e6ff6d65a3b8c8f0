package com.evlavo.weblib.network.callback;

import com.evlavo.weblib.network.ParserHelper;

/**
 * For the CMS calls (and the push-alert list), whose answers are JSON.
 */
public abstract class CmsCallback<T> extends Callback<T>
{
	public CmsCallback()
	{
		super(ParserHelper.ParserType.JSON);
	}
}
