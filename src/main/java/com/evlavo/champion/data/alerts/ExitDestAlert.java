/*
 * A destination alert whose getAlertType always returns "0_12".
 */
package com.evlavo.champion.data.alerts;

public class ExitDestAlert extends DestAlert 
{
	@Override
	public String getAlertType()
	{
		return "0_12";
	}	
}
