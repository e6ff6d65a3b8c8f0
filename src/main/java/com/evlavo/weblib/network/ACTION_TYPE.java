package com.evlavo.weblib.network;

/**
 * The Action sent to the SOAP services; the constant name is the value on the wire.
 */
public enum ACTION_TYPE { READ, ADD, UPDATE, DELETE }
