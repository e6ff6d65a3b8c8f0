/*
 * Carries the error state of a server response for subclasses to extend. The constructors set it
 * to OK, to a given type, or to a type mapped from a FailureCode, and isOK compares it with OK
 * through GetError.
 */
package com.evlavo.weblib.network;

import com.evlavo.weblib.network.callback.FailureCode;

/**
 * Base holder of a response. Subclasses add the data of their specific response.
 * Class also includes error logic and error initialization according to given failure code.
 */
public abstract class NetworkRequest
{
	protected ERROR_TYPE error_type;
	/**
	 * Not assigned in this class, so print shows null after the type unless a subclass sets it.
	 */
	protected String errorString;


	public boolean isOK()
	{
		return GetError() == ERROR_TYPE.OK;
	}
	public ERROR_TYPE GetError()
	{ return error_type; }

	public NetworkRequest()
	{
		this.error_type = ERROR_TYPE.OK;
	}

	public NetworkRequest(ERROR_TYPE error_type)
	{
		this.error_type = error_type;
	}

	/**
	 * CODE_401, CODE_500, CODE_404, CONN_ERROR and PARSER_FAILURE map to their own types, and
	 * every other code becomes RESPONSE_FAILURE.
	 */
	public NetworkRequest(FailureCode errorCode)
	{
		switch (errorCode)
		{
		case CODE_401:
			this.error_type = ERROR_TYPE.ERROR_CODE_401;
			break;
		case CODE_500:
			this.error_type = ERROR_TYPE.ERROR_CODE_500;
			break;
		case CODE_404:
			this.error_type = ERROR_TYPE.ERROR_CODE_404;
			break;
		case CONN_ERROR:
			this.error_type = ERROR_TYPE.NO_CONN;
			break;
		case PARSER_FAILURE:
			this.error_type = ERROR_TYPE.PARSING_ERROR;
			break;
		default:
			this.error_type = ERROR_TYPE.RESPONSE_FAILURE;
			break;
		}
	}


	public String GetErrorString()
	{
		return errorString;
	}

	/**
	 * Returns null, not an error type, for a null or empty code. Matching ignores case, so
	 * "SUCCESS" gives OK, "user not found" gives BAD_USER, and any unlisted text gives
	 * RESPONSE_FAILURE.
	 */
	protected ERROR_TYPE translateReturnCodeToERRORTYPE(String returnCode)
	{
		if (returnCode == null || returnCode.length() == 0)
		{
			return null;
		} else
		{
			if ("ok".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.OK;
			} else if ("success".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.OK;
			} else if ("IncorrectUserNameOrPassword".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.BAD_USER;
			} else if ("Bad UserName-Password".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.BAD_USER;
			} else if ("User not found".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.BAD_USER;
			} else if ("No driver for the given plate has the given code".equalsIgnoreCase(returnCode))
			{
				return ERROR_TYPE.BAD_USER;
			} else
			{
				return ERROR_TYPE.RESPONSE_FAILURE;
			}
		}
	}

	public void setError_type(ERROR_TYPE errorType)
	{
		this.error_type = errorType;
	}

	public String print()
	{
		return error_type + "\n" + errorString;
	}

	// Password Related item
	public boolean getHasToChangePassword()
	{
		return false;
	}


}
