/*
 * Formats epoch-millisecond timestamps as day, date and time strings and works out the start and
 * end of a day or minute, all in the default time zone. The relative labels come from comparing
 * the "yyyy-MM-dd" key that getDayCommon builds for a timestamp against the keys for now and for
 * now plus or minus one day. getSmartDT and getSmartT need an instance built with a Context, since
 * only that constructor sets ctx and loads the localized yesterday, today and tomorrow words.
 */
package com.cyvania.kernel.tools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.cyvania.kernel.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateTimeTool {

	/**
	 * Fixed millisecond lengths; a day is always exactly 24 hours here, so day arithmetic below
	 * does not follow daylight-saving shifts.
	 */
	public static final long LONG_VALUE_SECOND = 1000;
	public static final long LONG_VALUE_MINUTE = 60 * 1000;
	public static final long LONG_VALUE_HOUR = 60 * 60 * 1000;
	public static final long LONG_VALUE_DAY = 24 * 60 * 60 * 1000;
	/**
	 * In both patterns group 2 captures the hour and group 3 the minutes; the 12-hour form also
	 * needs a lowercase am or pm after optional spaces.
	 */
	public static String REGEX_12_HOUR = "([^0-9])*([0-9]+):([0-9]+)([ ]*)(am|pm)(.)*";
	public static String REGEX_24_HOUR = "([^0-9])*([0-9]+):([0-9]+)(.)*";

	String yesterday = "";
	String today	 = "";
	String tomorrow  = "";
	Context ctx = null;

	public DateTimeTool(Context context) {
		ctx = context;
		yesterday = ctx.getResources().getString(R.string.yesterday);
		today 	  = ctx.getResources().getString(R.string.today);
		tomorrow  = ctx.getResources().getString(R.string.tomorrow);
	}

	public DateTimeTool() {
	}

	/**
	 * Pads to two digits, so 7 gives "07" and 12 stays "12".
	 */
	public String getTwoDigits(int val) {
		return (val < 10) ? ("0" + val) : ("" + val);
	}

	/**
	 * The sign is dropped, and each unit is the remainder within the next larger unit, with zero
	 * units left out; 90061000 gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60
	 * = 1 second, so "1d1h1m1s". Under one second gives "".
	 */
	public String getDiff(long diff) {
		diff = Math.abs(diff);
		long lDays 	= diff / LONG_VALUE_DAY;
		long lHours = diff / LONG_VALUE_HOUR % 24;
		long lMins  = diff / LONG_VALUE_MINUTE % 60;
		long lSecs  = (diff / LONG_VALUE_SECOND) % 60;
		return
			((lDays  > 0) ? (lDays  + "d") : "") +
			((lHours > 0) ? (lHours + "h") : "") +
			((lMins  > 0) ? (lMins  + "m") : "") +
			((lSecs  > 0) ? (lSecs  + "s") : "");
	}//public String getDiff(long diff) {

	/**
	 * Takes a day from Calendar.SUNDAY to Calendar.SATURDAY. Any other value returns 0, which is
	 * not a string resource.
	 */
	public int getDayNameRes(int day) {
		switch (day) {
			case Calendar.SUNDAY:
				return R.string.sunday;
			case Calendar.MONDAY:
				return R.string.monday;
			case Calendar.TUESDAY:
				return R.string.tuesday;
			case Calendar.WEDNESDAY:
				return R.string.wednesday;
			case Calendar.THURSDAY:
				return R.string.thursday;
			case Calendar.FRIDAY:
				return R.string.friday;
			case Calendar.SATURDAY:
				return R.string.saturday;
			default:
				return 0;
		}
	}//public int getDayNameRes(int day) {

	public long getUTCCurTime() {
		return System.currentTimeMillis();
	}

	public String getDT(long millis) {
		return getDT(millis, false);
	}

	/**
	 * Full locale date with short time; when year is false every space followed by the year digits
	 * is removed by a regex replace.
	 */
	public String getDT(long millis, boolean year) {
		DateFormat df = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.FULL, SimpleDateFormat.SHORT, Locale.getDefault());
		String t = df.format(new Date(millis));
		if (!year) {
			SimpleDateFormat sdf = new SimpleDateFormat("y", Locale.getDefault());
			String y = sdf.format(new Date(millis));
			t = t.replaceAll(" " + y, "");
		}
		return t;
	}//public String getDT(long millis, boolean year) {

	/**
	 * Joins abbreviated weekday, medium date and a time ("H:mm" or "h:mm a") with ", ".
	 */
	public String getDT(long millis, boolean is24h, boolean year) {
		String t = "";
		SimpleDateFormat sdfDay = new SimpleDateFormat("E");
		t += sdfDay.format(new Date(millis));
		DateFormat dfDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
		t += ", " + dfDate.format(new Date(millis));
		SimpleDateFormat sdfHour = new SimpleDateFormat(is24h ? "H:mm" : "h:mm a");
		t +=  ", " + sdfHour.format(new Date(millis));
		if (!year) {
			SimpleDateFormat sdf = new SimpleDateFormat("y", Locale.getDefault());
			String y = sdf.format(new Date(millis));
			// The leading "[,]*" also swallows commas before the year, so ", <year>" disappears
			// instead of leaving a dangling comma.
			t = t.replaceAll("[,]* " + y, "");
		}
		return t;
	}

	/**
	 * Same weekday and medium-date layout as the three-argument getDT, without the time part.
	 */
	public String getD(long millis, boolean year) {
		String t = "";
		SimpleDateFormat sdfDay = new SimpleDateFormat("E");
		t += sdfDay.format(new Date(millis));
		DateFormat dfDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
		t += ", " + dfDate.format(new Date(millis));
		if (!year) {
			SimpleDateFormat sdf = new SimpleDateFormat("y", Locale.getDefault());
			String y = sdf.format(new Date(millis));
			t = t.replaceAll("[,]* " + y, "");
		}
		return t;
	}

	public String getT(long millis, boolean is24h) {
		String t = "";
		SimpleDateFormat sdfHour = new SimpleDateFormat(is24h ? "H:mm" : "h:mm a");
		t +=  sdfHour.format(new Date(millis));
		return t;
	}

	/**
	 * "H:m" does no padding, so 9:05 comes out as "9:5".
	 */
	public String getSimplestT(long millis) {
		String t = "";
		SimpleDateFormat sdfHour = new SimpleDateFormat("H:m");
		t +=  sdfHour.format(new Date(millis));
		return t;
	}

	/**
	 * Round-trips through "H:mm" parsing so the minutes get padded; hour 14, minute 5 gives
	 * "14:05", or "2:05 PM" in 12-hour form. If parsing throws, the raw unpadded "hour:minute" is
	 * returned.
	 */
	public String getT(int hour, int minute, boolean is24h) {
		try {
			String timeInput = hour + ":" + minute;
			SimpleDateFormat f1 = new SimpleDateFormat("H:mm");
			Date d = f1.parse(timeInput);
			if (is24h) {
				return f1.format(d);
			}
			SimpleDateFormat f2 = new SimpleDateFormat("h:mm a");
			return f2.format(d);
		} catch (Exception e) {
			return hour + ":" + minute;
		}
	}

	/**
	 * The caller supplies the today and tomorrow words, so this works without a Context. Other
	 * dates get weekday and medium date, with the year stripped only when it is the current year;
	 * the time is appended after any of the three forms when hashour is set.
	 */
	public String getWidgetDT(long millis, String today, String tomorrow, boolean is24h, boolean hashour) {
		String t = "";
		long lToday = System.currentTimeMillis();
		// Tomorrow is now plus 24 hours, then reduced to its date key, so only the calendar date
		// matters.
		long lTomorrow = lToday + LONG_VALUE_DAY;
		String strTime 	   = getDayCommon(millis);
		String strToday    = getDayCommon(lToday);
		String strTomorrow = getDayCommon(lTomorrow);
		if (strTime.equalsIgnoreCase(strToday)) {
			t = today;
		} else if (strTime.equalsIgnoreCase(strTomorrow)) {
			t = tomorrow;
		} else {
			SimpleDateFormat sdfDay = new SimpleDateFormat("E");
			t += sdfDay.format(new Date(millis));
			DateFormat dfDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
			t += ", " + dfDate.format(new Date(millis));
			GregorianCalendar calNow = new GregorianCalendar();
			GregorianCalendar calTask = new GregorianCalendar();
			calTask.setTimeInMillis(millis);
			boolean isCurrentYear = (calNow.get(Calendar.YEAR) == calTask.get(Calendar.YEAR));
			// the year is only shown for dates outside the current year
			if (isCurrentYear) {
				SimpleDateFormat sdf = new SimpleDateFormat("y", Locale.getDefault());
				String y = sdf.format(new Date(millis));
				t = t.replaceAll("[,]* " + y, "");
			}
		}
		if (hashour) {
			t += ", " + getT(millis, is24h);
		}
		return t;
	}

	/**
	 * Like getWidgetDT's labelling, but other dates use the full locale date, and the year is
	 * removed by the same space-plus-year replace as getDT.
	 */
	public String getD(long time, boolean year, String today, String tomorrow) {
		long lToday = System.currentTimeMillis();
		long lTomorrow = lToday + LONG_VALUE_DAY;
		String strTime 	   = getDayCommon(time);
		String strToday    = getDayCommon(lToday);
		String strTomorrow = getDayCommon(lTomorrow);
		if (strTime.equalsIgnoreCase(strToday)) {
			return today;
		} else if (strTime.equalsIgnoreCase(strTomorrow)) {
			return tomorrow;
		} else {
			DateFormat df = SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL, Locale.getDefault());
			String t = df.format(new Date(time));
			if (!year) {
				SimpleDateFormat sdf = new SimpleDateFormat("y", Locale.getDefault());
				String y = sdf.format(new Date(time));
				t = t.replaceAll(" " + y, "");
			}
			return t;
		}
	}

	/**
	 * True when both instants fall on the same calendar date in the default time zone, whatever
	 * the times of day.
	 */
	public boolean sameDay(long l1, long l2) {
		String s1 = getDayCommon(l1);
		String s2 = getDayCommon(l2);
		return (s1.equalsIgnoreCase(s2));
	}

	/**
	 * Zero-padded year-month-day key; equal keys mean the same local date, which the label methods
	 * and sameDay rely on.
	 */
	public String getDayCommon(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date(time));
	}

	public long getDayStart(long millis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.HOUR_OF_DAY,0);
		cal.set(Calendar.MINUTE,0);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		return cal.getTimeInMillis();
	}

	/**
	 * Sets each time field to its calendar maximum, 23:59:59.999, giving the last millisecond of
	 * the local day.
	 */
	public long getDayEnd(long millis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.HOUR_OF_DAY,cal.getMaximum(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE,cal.getMaximum(Calendar.MINUTE));
		cal.set(Calendar.SECOND,cal.getMaximum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND,cal.getMaximum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	/**
	 * Plain division by a 24-hour day, so the count is in UTC rather than local days; 172800000
	 * gives 2, and values just below zero truncate to 0.
	 */
	public int getDaysSinceEpoch(long millis) {
		return (int) (millis/LONG_VALUE_DAY);
	}

	public long getMinuteStart(long millis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.SECOND,0);
		cal.set(Calendar.MILLISECOND,0);
		return cal.getTimeInMillis();
	}

	/**
	 * Sets seconds and milliseconds to their maxima, giving the last millisecond (:59.999) of the
	 * minute.
	 */
	public long getMinuteEnd(long millis) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(millis);
		cal.set(Calendar.SECOND,cal.getMaximum(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND,cal.getMaximum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	public String getSmartT(long millis) {
		String t = "";
		// Chooses "H:mm" or "h:mm a" from the device's 24-hour setting read through ctx.
		SimpleDateFormat sdfHour = new SimpleDateFormat(android.text.format.DateFormat.is24HourFormat(ctx) ? "H:mm" : "h:mm a");
		t +=  sdfHour.format(new Date(millis));
		return t;
	}

	/**
	 * Yesterday is tested first, then today and tomorrow, using the words loaded by the Context
	 * constructor; any other date gets weekday and medium date with its year kept, plus the
	 * device-format time when time is set.
	 */
	public String getSmartDT(long millis, boolean time) {
		String t = "";
		long lToday 	   = System.currentTimeMillis();
		long lTomorrow 	   = lToday + LONG_VALUE_DAY;
		long lYesterday    = lToday - LONG_VALUE_DAY;
		String strTime 	   = getDayCommon(millis);
		String strYesterday= getDayCommon(lYesterday);
		String strToday    = getDayCommon(lToday);
		String strTomorrow = getDayCommon(lTomorrow);
		if (strTime.equalsIgnoreCase(strYesterday)) {
			t = yesterday;
		} else if (strTime.equalsIgnoreCase(strToday)) {
			t = today;
		} else if (strTime.equalsIgnoreCase(strTomorrow)) {
			t = tomorrow;
		} else {
			SimpleDateFormat sdfDay = new SimpleDateFormat("E");
			t += sdfDay.format(new Date(millis));
			DateFormat dfDate = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
			t += ", " + dfDate.format(new Date(millis));
		}
		if (time) {
			t += ", " + getSmartT(millis);
		}
		return t;
	}

}
