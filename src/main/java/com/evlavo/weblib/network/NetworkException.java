package com.evlavo.weblib.network;

/**
 * Thrown when a client is used before its init method has run, or a URL is missing.
 */
public class NetworkException extends Exception
{
	public NetworkException(String message)
	{
		super(message);
	}
}
