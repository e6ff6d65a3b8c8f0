package com.evlavo.weblib.network;

/**
 * Algorithm id of a region rule, sent as AlgoritemId: "6" for entering a region, "12" for leaving it.
 */
public enum ALERT_ALG_ID
{
	ENTER_REGION("6"), EXIT_REGION("12");

	private final String id;

	ALERT_ALG_ID(String id)
	{
		this.id = id;
	}

	@Override public String toString()
	{
		return id;
	}
}
