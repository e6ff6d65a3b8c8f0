/*
 * A speed alert with the fixed type "39_1", keeping its speed as a string.
 */
package com.evlavo.champion.data.alerts;

public class SpeedAlert extends BaseAlert
{
	String speed;
	
	public void setSpeed(String speed)
	{
		this.speed = speed;
	}
	
	public String getSpeed()
	{
		return this.speed;
	}

	@Override
	public boolean isAlertSet()
	{
		// Set only when the base alert counts as set and speed is neither null nor empty.
		boolean value = super.isAlertSet();
		
		if (value)
			if (speed != null && !speed.isEmpty())
				value = true;
			else
				value = false;
		
		return value;
	}
	
	@Override
	public String getAlertType() {
		
		return "39_1";
	}
}
