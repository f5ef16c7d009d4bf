/*
 * Splits the 24 hours of a day into five day-state ids and turns an id back into its hours as an
 * SQL value list. Each hour from 0 to 23 appears in exactly one list, so getDayStateFromHour
 * returns 1 to 5 for any valid hour.
 */
package de.garnevex.diabControl.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class DayState {

	public final static int DAYSTATE_ID_MORNING = 1;

	public final static int DAYSTATE_ID_NOON = 2;

	public final static int DAYSTATE_ID_AFTERNOON = 3;

	public final static int DAYSTATE_ID_EVENING = 4;

	public final static int DAYSTATE_ID_NIGHT = 5;

	public final static List<Integer> DAYSTATE_HOURS_MORNING = new ArrayList<Integer>() {
		private static final long serialVersionUID = -3910754918472099595L;
		{
			add(5); // 5 Uhr
			add(6);
			add(7);
			add(8);
			add(9);
			add(10);
		}
	};

	public final static List<Integer> DAYSTATE_HOURS_NOON = new ArrayList<Integer>() {
		private static final long serialVersionUID = -2351835745063306284L;
		{
			add(11);
			add(12);
			add(13); // 13 Uhr
		}
	};

	public final static List<Integer> DAYSTATE_HOURS_AFTERNOON = new ArrayList<Integer>() {
		private static final long serialVersionUID = -6007986823639252651L;
		{
			add(14);
			add(15);
			add(16);
			add(17);
		}
	};

	public final static List<Integer> DAYSTATE_HOURS_EVENING = new ArrayList<Integer>() {
		private static final long serialVersionUID = 1892619379691582207L;
		{
			add(18);
			add(19);
			add(20);
			add(21);
		}
	};

	/**
	 * Wraps past midnight: 22 and 23 belong with 0 to 4 of the following day.
	 */
	public final static List<Integer> DAYSTATE_HOURS_NIGHT = new ArrayList<Integer>() {
		private static final long serialVersionUID = 4516900987215875954L;
		{
			add(22);
			add(23);
			add(0);
			add(1);
			add(2);
			add(3);
			add(4); // 4 Uhr
		}
	};

	/**
	 * Tests the lists in order and returns the first match; hour 13 gives DAYSTATE_ID_NOON (2),
	 * while anything outside 0 to 23, such as 24, gives 0.
	 */
	public static int getDayStateFromHour(int hour) {
		if (DAYSTATE_HOURS_MORNING.contains(hour)) {
			return DAYSTATE_ID_MORNING;
		} else if (DAYSTATE_HOURS_NOON.contains(hour)) {
			return DAYSTATE_ID_NOON;
		} else if (DAYSTATE_HOURS_AFTERNOON.contains(hour)) {
			return DAYSTATE_ID_AFTERNOON;
		} else if (DAYSTATE_HOURS_EVENING.contains(hour)) {
			return DAYSTATE_ID_EVENING;
		} else if (DAYSTATE_HOURS_NIGHT.contains(hour)) {
			return DAYSTATE_ID_NIGHT;
		}
		return 0;
	}

	public static String concatDayStateHoursSql(int dayStateId) {
		// Pads to two digits, so hour 5 becomes "05" and lines up with two-digit hour text.
		NumberFormat formatter = new DecimalFormat("00");
		List<Integer> hoursList = null;
		String hoursListString = "";

		if (dayStateId == DAYSTATE_ID_MORNING) {
			hoursList = DAYSTATE_HOURS_MORNING;
		} else if (dayStateId == DAYSTATE_ID_NOON) {
			hoursList = DAYSTATE_HOURS_NOON;
		} else if (dayStateId == DAYSTATE_ID_AFTERNOON) {
			hoursList = DAYSTATE_HOURS_AFTERNOON;
		} else if (dayStateId == DAYSTATE_ID_EVENING) {
			hoursList = DAYSTATE_HOURS_EVENING;
		} else if (dayStateId == DAYSTATE_ID_NIGHT) {
			hoursList = DAYSTATE_HOURS_NIGHT;
		}

		if (hoursList != null) {
			// Builds a comma-separated list of quoted hours; for example, noon gives
			// '11','12','13'. An unknown id leaves the string empty.
			for (int i = 0; i < hoursList.size(); i++) {
				if (i > 0) {
					hoursListString += ",";
				}
				hoursListString += "'" + formatter.format(hoursList.get(i)) + "'";
			}
			return hoursListString;
		}

		return hoursListString;
	}

}
