/*
 * Holds the shared common-year month-length table and builds a MonthDaysProvider for a year type.
 * Low byte 0 selects CommonYearCalendar and 1 selects LeapYearCalendar; any other value, or a
 * failed reflective construction, gives null.
 */
package com.qd.smreader.calendar;

import com.qd.smreaderlib.util.Logger;

final class CalendarFactory {
	/**
	 * Index 0 is January, and getMonthCount reports this array's length, 12.
	 */
	static final int[] monthDays = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	public static MonthDaysProvider create(int yearType) {
		Class<? extends MonthDaysProvider> cls = null;
		// Only the low eight bits count: 257 & 0xff is 1, so 257 also gives a leap calendar.
		switch (yearType & 0xff) {
		case 0:
			cls = CommonYearCalendar.class;
			break;
		case 1:
			cls = LeapYearCalendar.class;
			break;
		default:
			break;
		}
		if (cls != null) {
			try {
				// newInstance needs an accessible no-argument constructor; any failure is logged
				// and falls through to return null.
				return cls.newInstance();
			} catch (Exception e) {
				Logger.e(e);
			}
		}
		return null;
	}
}
