package com.evlavo.weblib.network.callback;

/**
 * Why a request gave no usable answer: cancelled, no connection, an unparsable body, a rejected
 * answer, or an HTTP error status.
 */
public enum FailureCode
{
	REQUEST_CANCELLED, CONN_ERROR, PARSER_FAILURE, RESPONSE_FAILURE, CODE_400, CODE_401, CODE_404, CODE_500
}
