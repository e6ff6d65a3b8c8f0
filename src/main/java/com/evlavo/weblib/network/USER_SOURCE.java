package com.evlavo.weblib.network;

/**
 * Kind of user, read from the Source code of a user record; the constant name is sent as UserSource.
 */
public enum USER_SOURCE { MAIN_USER, SEC_USER_NO_PERMISSION, SEC_USER_FULL_PERMISSION, NOT_KNOWN }
