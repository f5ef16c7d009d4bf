/*
 * Converts between java.util.Date, a 14-digit "yyyyMMddHHmmss" timestamp string and its 8-digit
 * "yyyyMMdd" date part, and renders these values for display. Fixed patterns use the German
 * locale, while getDateInstance and getDateTimeInstance format in the JVM's default locale.
 * Parsing methods that catch errors print the stack trace and return null instead of throwing.
 * Each call builds its own formatter, so the methods share no state and need no call order.
 */
package de.garnevex.diabControl.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class TimeFunctions {

	// Format: "YYYYMMDD"
	public static String getStringDay() {
		Date dt = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", java.util.Locale.GERMAN);
		return df.format(dt);
	}
	
	// Format: "YYYYMMDDHHMISS"
	public static String getStringTimestamp() {
		Date dt = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		return df.format(dt);
	}
	
	// Format: "YYYYMMDDHHMISS"
	public static String dateToTimeString(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		return df.format(d);
	}

	// Format: "YYYYMMDD"
	public static String dateToDateString(Date d) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", java.util.Locale.GERMAN);
		return df.format(d);
	}
	
	// Format: "YYYYMMDDHHMISS"
	public static Date getDateFromTimestampString(String s) {
		DateFormat formatterIn = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		Date date = null;
		try {
			// If parsing fails, date stays null and null is returned, so callers must check for
			// it.
			date = formatterIn.parse(s);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	public static HashMap<String, Integer> getTimestampData() {
		HashMap<String, Integer> hm = new HashMap<String, Integer>();
		Date dt = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		String s = df.format(dt);
		// Formats the current time as a timestamp and reuses the string overload, so both
		// overloads fill the same keys.
		hm.putAll(getTimestampData(s));
		return hm;
	}
	
	/**
	 * Needs at least 14 leading digits. A shorter string throws StringIndexOutOfBoundsException
	 * and a non-digit throws NumberFormatException. For example, "20240315083005" gives year 2024,
	 * month 3, day 15, hour 8, minute 30 and second 5.
	 */
	public static HashMap<String, Integer> getTimestampData(String ts) {
		HashMap<String, Integer> hm = new HashMap<String, Integer>();
		hm.put(AppConstants.HM_TS_YEAR, Integer.parseInt(ts.substring(0, 4)));
		hm.put(AppConstants.HM_TS_MONTH, Integer.parseInt(ts.substring(4, 6)));
		hm.put(AppConstants.HM_TS_DAY, Integer.parseInt(ts.substring(6, 8)));
		hm.put(AppConstants.HM_TS_HOUR, Integer.parseInt(ts.substring(8, 10)));
		hm.put(AppConstants.HM_TS_MINUTE, Integer.parseInt(ts.substring(10, 12)));
		hm.put(AppConstants.HM_TS_SECOND, Integer.parseInt(ts.substring(12, 14)));
		return hm;
	}
	
	public static String getDatePartFromString(String ts){
		// Keeps only the yyyyMMdd prefix and throws if the string is shorter than 8 characters.
		return ts.substring(0, 8);
	}
	
	public static String renderTimeOutput(int hour, int minute, int second) {
		// The "00" pattern pads each part to two digits, so (7, 5, 9) becomes "07:05:09".
		NumberFormat formatter = new DecimalFormat("00");
		return formatter.format(hour)+":"+formatter.format(minute)+":"+formatter.format(second);
	}
	
	public static String renderDateOutput(int day, int month, int year) {
		Date d = new Date();
		// Date.setYear counts from 1900, e.g. 2024 becomes 124; month is 1-based and setMonth
		// counts from 0. Day 1 first, so today's day (say the 31st) can't roll the month over.
		d.setDate(1);
		d.setYear(year-1900);
		d.setMonth(month - 1);
		d.setDate(day);
		DateFormat formatterOut = SimpleDateFormat.getDateInstance();
		return formatterOut.format(d);
	}
	
	public static String renderDateOutput(String dateString){
		DateFormat formatterIn = new SimpleDateFormat("yyyyMMdd", java.util.Locale.GERMAN);
		String s = null;
		try {
			Date date = formatterIn.parse(dateString);
			// The output depends on the default locale, so the same input may render differently
			// on another JVM.
			DateFormat formatterOut = SimpleDateFormat.getDateInstance();
			s = formatterOut.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static String renderOutputTimestampTime(String timestampString){
		DateFormat formatterIn = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		String s = null;
		try {
			Date date = formatterIn.parse(timestampString);
			// Seconds are dropped, so "20240315083005" renders as "08:30".
			SimpleDateFormat formatterOut = new SimpleDateFormat("HH:mm", java.util.Locale.GERMAN);
			s = formatterOut.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}
	
	public static String renderOutputTimestamp(String timestampString){
		DateFormat formatterIn = new SimpleDateFormat("yyyyMMddHHmmss", java.util.Locale.GERMAN);
		String s = null;
		try {
			Date date = formatterIn.parse(timestampString);
			DateFormat formatterOut = SimpleDateFormat.getDateTimeInstance();
			s = formatterOut.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * The year is written unpadded, and each other part gets a leading zero only below 10. For
	 * example, (2024, 3, 5, 14, 7, 0) gives "20240305140700". A null argument throws on unboxing.
	 */
	public static String renderTimestamp(Integer year, Integer month, Integer day, Integer hour, Integer minute, Integer second){
		String s = String.valueOf(year);
		if(month < 10) s += "0";
		s += String.valueOf(month);
		if(day < 10) s += "0";
		s += String.valueOf(day);
		if(hour < 10) s += "0";
		s += String.valueOf(hour);
		if(minute < 10) s += "0";
		s += String.valueOf(minute);
		if(second < 10) s += "0";
		s += String.valueOf(second);
		return s;
	}
	
	public static String addDaysToTsString(String tsString, int days){
		String year = tsString.substring(0, 4);
		String month = tsString.substring(4, 6);
		String day = tsString.substring(6, 8);
		GregorianCalendar cal = new GregorianCalendar();
		// The month is shifted to the 0-based Calendar value. Any time digits in tsString are
		// ignored, and the result is formatted as yyyyMMdd only.
		cal.set(Integer.parseInt(year), (Integer.parseInt(month) - 1), Integer.parseInt(day));
		cal = addDaysToGregorianCalendar(cal, days);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", java.util.Locale.GERMAN);
		return dateFormat.format(cal.getTime());
	}
	
	public static GregorianCalendar addDaysToGregorianCalendar(GregorianCalendar gc, int days){
		// Copies into a new calendar, so the caller's gc is left unchanged. add rolls over month
		// and year ends, so 20240228 plus 2 days gives 20240301, and a negative days value moves
		// backwards.
		GregorianCalendar gcTemp = new GregorianCalendar();
		gcTemp.setTime(gc.getTime());
		gcTemp.add(Calendar.DAY_OF_MONTH, days);
		return gcTemp;
	}
	
}
