package com.qd.smreader.calendar;

public abstract class BaseCalendar implements MonthDaysProvider {
	@Override
	public final int getMonthCount() {
		return CalendarFactory.monthDays.length;
	}

	/**
	 * Returns a copy of the shared table; leap years add one to index 1, giving 29.
	 */
	protected static int[] adjustedMonthDays(boolean leap) {
		int[] adjusted = null;
		int[] monthDays = CalendarFactory.monthDays;
		if (monthDays != null) {
			// work on a copy so the shared table keeps February at 28 days
			adjusted = monthDays.clone();
			adjusted[1] += (leap ? 1 : 0);
		}
		return adjusted;
	}

	@Override
	public final int getDaysInMonth(int month) {
		// A month outside 0..11 throws ArrayIndexOutOfBoundsException.
		return getMonthDays()[month];
	}
}
