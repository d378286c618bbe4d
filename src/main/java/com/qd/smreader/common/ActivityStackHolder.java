/*
 * Holds one shared ActivityStack, built once when this class initialises.
 */
package com.qd.smreader.common;

final class ActivityStackHolder
{

	static final ActivityStack STACK;

	static 
	{
		STACK = new ActivityStack();
	}
}
