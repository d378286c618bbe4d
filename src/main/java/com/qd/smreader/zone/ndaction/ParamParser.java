package com.qd.smreader.zone.ndaction;

/**
 * Fills an ActionParams from the value written between the brackets of "ndaction:name(value)".
 */
interface ParamParser {
	void parse(ActionParams urlParam, String value);
}
