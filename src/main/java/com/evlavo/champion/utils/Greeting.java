/*
 * Picks a localized greeting for the current time of day. Five shared start times get their hour
 * and minute once in the static block. Each call to say() moves them onto today's date before
 * comparing them with the present moment, so only the time of day decides the band.
 */
package com.evlavo.champion.utils;

import com.evlavo.champion.R;

import java.util.Calendar;

public class Greeting {
	
	private static final Calendar MORNING_START = Calendar.getInstance(); // Here the hour is after midnight
	private static final Calendar NOON_START = Calendar.getInstance();
	private static final Calendar AFTERNOON_START = Calendar.getInstance();
	private static final Calendar EVENING_START = Calendar.getInstance();
	private static final Calendar NIGHT_START = Calendar.getInstance();
	
	static {
		MORNING_START.set(Calendar.HOUR_OF_DAY, 4);
		MORNING_START.set(Calendar.MINUTE, 0);
		NOON_START.set(Calendar.HOUR_OF_DAY, 11);
		NOON_START.set(Calendar.MINUTE, 30);
		AFTERNOON_START.set(Calendar.HOUR_OF_DAY, 15);
		AFTERNOON_START.set(Calendar.MINUTE, 0);
		EVENING_START.set(Calendar.HOUR_OF_DAY, 18);
		EVENING_START.set(Calendar.MINUTE, 0);
		NIGHT_START.set(Calendar.HOUR_OF_DAY, 22);
		NIGHT_START.set(Calendar.MINUTE, 0);
	}
	
	/**
	 * The bands are checked in order, each open at both ends. Example: at 16:20 the time is after
	 * 15:00 and before 18:00, so the afternoon string is returned. Any time before 04:00, or from
	 * 22:00 on, falls to the last branch.
	 */
	public static String say() {
		Calendar now = Calendar.getInstance();
		// Move the start times to today's date so only the time of day is compared
		for (Calendar start : new Calendar[]{MORNING_START, NOON_START, AFTERNOON_START, EVENING_START, NIGHT_START}) {
			start.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		}
		if (now.after(MORNING_START) && now.before(NOON_START)) {
			return UiUtil.getStringSafe(R.string.goodMorning);
		} else if (now.after(NOON_START) && now.before(AFTERNOON_START)) {
			return UiUtil.getStringSafe(R.string.goodDay);
		} else if (now.after(AFTERNOON_START) && now.before(EVENING_START)) {
			return UiUtil.getStringSafe(R.string.goodAfternoon);
		} else if (now.after(EVENING_START) && now.before(NIGHT_START)) {
			return UiUtil.getStringSafe(R.string.goodEvening);
		} else {
			return UiUtil.getStringSafe(R.string.goodNight);
		}
	}
}
