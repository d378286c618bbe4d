package com.qd.smreader.zone.ndaction;

/**
 * readajax(url): a form's data request, handed to the listener like readbyte.
 */
public class ReadAjaxNdAction extends ReadBtyeNdAction {
	@Override
	public final String getActionName() {
		return "readajax";
	}
}
