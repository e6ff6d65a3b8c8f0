/*
 * Single-field response object carrying one boolean flag, newReg.
 */
package com.evlavo.champion.data;

public class CheckEulaVerResponse {
	
	public boolean newReg;

}
