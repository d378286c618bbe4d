/*
 * Uses BaseCycleNames unchanged, so its names come from the shared table at offset 0.
 */
package com.qd.smreader.calendar;

public class DefaultCycleNames extends BaseCycleNames {

}
