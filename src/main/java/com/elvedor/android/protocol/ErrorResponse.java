package com.elvedor.android.protocol;

/**
 * An answer that could not be read as the response of its command; errorMsg holds its text.
 */
public class ErrorResponse extends BaseResponse {
	public ErrorResponse(ProtocolData pd) {
		super(pd);
	}
}
