package com.qd.smreader.chat.socket;

/**
 * Base of the chat socket client: the magic values that open and close every 48-byte packet
 * header.
 */
public abstract class BaseSocketClient {

	/**
	 * First int of a packet header.
	 */
	public static final int HEAD_MAGIC = 171360048;

	/**
	 * Last int of a packet header.
	 */
	public static final int TAIL_MAGIC = 209165644;
}
