package com.evlavo.weblib.network.responseModel.rest_response_model;

/**
 * The "meta" block that comes with a REST list. Only its presence is checked.
 */
public class RestMetaData
{
}
