/*
 * Gives a leap year's month lengths, with February raised to 29 days.
 */
package com.qd.smreader.calendar;

public class LeapYearCalendar extends BaseCalendar {
	@Override
	public final int[] getMonthDays() {
		return adjustedMonthDays(true);
	}
}
