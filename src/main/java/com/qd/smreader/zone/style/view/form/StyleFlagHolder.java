/*
 * Mutable flag holder whose only field, visible, starts as true.
 */
package com.qd.smreader.zone.style.view.form;

final class StyleFlagHolder
{
	public boolean visible = true;

	public StyleFlagHolder()
	{
		super();
	}
}
