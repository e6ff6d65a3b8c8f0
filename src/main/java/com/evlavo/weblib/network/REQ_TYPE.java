/*
 * Lists the request kinds handed to buildReq when a request is built.
 */
package com.evlavo.weblib.network;

public enum REQ_TYPE { POST, GET, MOSAKIT, PUT, XML }
