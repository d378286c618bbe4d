package com.qd.smreader.zone.ndaction;


/**
 * chat(kind,arg,...): the comma separated chat target as conent; ChatNdAction splits it.
 */
final class ChatParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		urlParam.putParam("conent", value);
	}
}
