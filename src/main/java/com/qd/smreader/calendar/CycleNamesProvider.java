/*
 * Contract for a list of cycle names and the size of that list.
 */
package com.qd.smreader.calendar;

public interface CycleNamesProvider {
	String[] getNames();

	int getCount();
}
