/*
 * Provides a single shared serializable instance through getInstance. Each response class keeps a
 * reference to it.
 */
package com.elvedor.android.protocol;

import java.io.Serializable;

public class ProtocolData implements Serializable{
	private static final long serialVersionUID = 1L;

	private static ProtocolData protocolData;

	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static ProtocolData getInstance() {
		if (protocolData == null) {
			protocolData = new ProtocolData();
		}
		return protocolData;
	}
}
