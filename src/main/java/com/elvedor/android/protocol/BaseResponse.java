package com.elvedor.android.protocol;

/**
 * Base for protocol responses. result and errorMsg carry the outcome, and the shared ProtocolData
 * is kept.
 */
public class BaseResponse {
	public boolean result;
	public String errorMsg;
	public String ActionID;
	public String ApplicationID;
	public long NextUpdateTimeSpan;
	final ProtocolData protocolData;

	public BaseResponse(ProtocolData pd) {
		protocolData = pd;
	}

	/** Run when a Serializable subclass (OrderRecord, PreferentialInfo) is read back: the fields here stay unset. */
	BaseResponse() {
		this(null);
	}
}
