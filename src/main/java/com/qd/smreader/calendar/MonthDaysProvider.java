/*
 * Contract for a year's month lengths, how many months there are, and one month's days.
 */
package com.qd.smreader.calendar;

public interface MonthDaysProvider {
	
	int[] getMonthDays();

	int getMonthCount();

	int getDaysInMonth(int month);
}
