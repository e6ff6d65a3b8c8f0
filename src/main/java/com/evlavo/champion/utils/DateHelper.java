/*
 * Static helpers that format and parse dates: yyyyMMdd strings, epoch milliseconds and Hebrew
 * weekday names. The class also holds shared pattern strings and formatter constants.
 */
package com.evlavo.champion.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateHelper
{
	private DateHelper()
	{
	}

	public static final String DATE_TIME_FORMAT_STRING = "dd/MM/yyyy";
	public static final String FULL_DATE_TIME_FORMAT_STRING = "dd/MM/yyyy HH:mm";
	public static final String HOUR_TIME_FORMAT_STRING = "HH:mm";
	/**
	 * SimpleDateFormat is not thread-safe, so these shared instances must not be used from several
	 * threads at the same time.
	 */
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(FULL_DATE_TIME_FORMAT_STRING, Locale.US);
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
	public static final SimpleDateFormat DATE_EVLAVO_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	public static final SimpleDateFormat DATE_INSURANCE_FORMAT = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);

	// Converts a yyyyMMdd date into dd.MM.yy, optionally one year later
	public static String formatEvlavoDate(String evlavoDateTxt, boolean nextYear) {
		// Any null input, or any input that is not exactly eight characters long, returns "0".
		if (evlavoDateTxt == null)
			return "0";

		if(evlavoDateTxt.length()!=8)
			return "0";
		String dayTxt = evlavoDateTxt.substring(6, 8);
		String monthTxt = evlavoDateTxt.substring(4, 6);
		String yearTxt = evlavoDateTxt.substring(2, 4);
		if (nextYear) {
			// Year digits 99 plus one gives 100, and modulo 100 turns that into "00". Non-digit
			// year characters make parseInt throw.
			int year = Integer.parseInt(yearTxt) + 1;
			yearTxt = String.format(Locale.US, "%02d", year % 100);
		}
		return dayTxt + "." + monthTxt + "." + yearTxt;
	}

	@Nullable
	public static Calendar getCalendarFromEvlavoFormat(@NonNull String evlavoDateTxt) {
		try {
			Calendar calendar = Calendar.getInstance();
			// A new formatter is built on each call. It is lenient by default, so out-of-range
			// fields roll over instead of failing. A parse failure returns null.
			Date date = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).parse(evlavoDateTxt);
			calendar.setTime(date);
			return calendar;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getDate(long milliSeconds, String dateFormat) {
		// Uses the device's default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);

		return formatter.format(calendar.getTime());
	}

	public static String getWeekDay(Date date) {
		LogUtil.i("date used to get weekday " + date.toString());
		// The "iw" locale gives the weekday name in Hebrew.
		return new SimpleDateFormat("EEEE", new Locale("iw")).format(date);
	}
}
