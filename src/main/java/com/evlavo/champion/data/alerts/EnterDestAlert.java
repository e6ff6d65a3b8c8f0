/*
 * A destination alert whose getAlertType always returns "0_6".
 */
package com.evlavo.champion.data.alerts;

public class EnterDestAlert extends DestAlert 
{
	@Override
	public String getAlertType()
	{
		return "0_6";
	}
}
