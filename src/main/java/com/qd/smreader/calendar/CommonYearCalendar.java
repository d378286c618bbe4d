/*
 * Gives a common year's month lengths, with February at 28 days.
 */
package com.qd.smreader.calendar;

public class CommonYearCalendar extends BaseCalendar {
	@Override
	public final int[] getMonthDays() {
		return adjustedMonthDays(false);
	}
}
