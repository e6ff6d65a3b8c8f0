/*
 * Plain holder for one row of alert settings: its row Type, an alert-type string, active, final
 * and defined flags, a value, top and bottom line texts and a rule ID. Nothing is derived or
 * checked; each getter returns what its setter last stored, and every boolean starts false.
 */
package com.evlavo.champion.data.alerts;

public class SettingsItem
{
	Type settingType;
	String alertType;
	boolean active;
	boolean finalItem = false;
	String value;
	String topLineValue;
	boolean defined = false;
	String bottomLineValue;
	String ruleID;
	
	public boolean isDefined()
	{
		return defined;
	}
	public void setDefined(boolean defined)
	{
		this.defined = defined;
	}
	public boolean isFinalItem()
	{
		return finalItem;
	}
	public boolean isActive()
	{
		return active;
	}
	public Type getSettingType()
	{
		return settingType;
	}
	public String getAlertType()
	{
		return alertType;
	}
	public String getValue()
	{
		return value;
	}
	public void setActive(boolean active)
	{
		this.active = active;
	}
	public void setFinalItem(boolean finalItem)
	{
		this.finalItem = finalItem;
	}
	public void setSettingType(Type settingType)
	{
		this.settingType = settingType;
	}
	public void setAlertType(String alertType)
	{
		this.alertType = alertType;
	}
	public void setValue(String value)
	{
		this.value = value;
	}
	public void setTopLineValue(String topLineValue)
	{
		this.topLineValue = topLineValue;
	}
	public void setBottomLineValue(String bottomLineValue)
	{
		this.bottomLineValue = bottomLineValue;
	}
	public String getBottomLineValue()
	{
		return bottomLineValue;
	}
	public String getTopLineValue()
	{
		return topLineValue;
	}
	
	public void setRuleID(String ruleID)
	{
		this.ruleID = ruleID;
	}
	public String getRuleID()
	{
		return ruleID;
	}
	/**
	 * The kinds a row can be given through setSettingType.
	 */
	public enum Type
	{
		Title,
		Time,
		Dest,
		Speed,
		Label
	}
}
