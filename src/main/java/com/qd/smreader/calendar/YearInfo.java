/*
 * Describes one Gregorian year. The constructor decides whether the year is a leap year, picks the
 * matching month-length calendar through CalendarFactory, and gets cycle names from
 * CycleNameTable.create. The getters delegate to those providers and return 0 or null when a
 * provider is missing.
 */
package com.qd.smreader.calendar;

public final class YearInfo {
	private int year;
	private boolean leapYear;
	private MonthDaysProvider calendar;
	private CycleNamesProvider cycleNames;

	public YearInfo(int year) {
		this.year = year;
		// Gregorian rule: divisible by 4, except multiples of 100 unless also divisible by 400. So
		// 8 and 400 are leap years and 100 is not.
		leapYear = (year % 4 == 0) && ((year % 100 != 0) || (year % 400 == 0));
		calendar = CalendarFactory.create(leapYear ? 1 : 0);
		cycleNames = CycleNameTable.create();
	}

	public final int getYear() {
		return year;
	}

	public final int getMonthCount() {
		return calendar != null ? calendar.getMonthCount() : 0;
	}

	public final int getDaysInMonth(int month) {
		// month is zero-based, from 0 for January to 11 for December.
		return calendar != null ? calendar.getDaysInMonth(month) : 0;
	}

	public final int getCycleCount() {
		return cycleNames != null ? cycleNames.getCount() : 0;
	}

	public final String[] getCycleNames() {
		return cycleNames != null ? cycleNames.getNames() : null;
	}
}
