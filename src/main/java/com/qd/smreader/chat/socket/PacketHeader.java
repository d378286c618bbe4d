package com.qd.smreader.chat.socket;

/**
 * The 48-byte little-endian header in front of every chat packet. SocketClient writes and reads
 * the fields in declaration order.
 */
final class PacketHeader {
	int headMagic = BaseSocketClient.HEAD_MAGIC;
	int bodyLength;
	int command;
	byte version = 1;
	byte encryptFlag;
	byte compressFlag;
	byte extFlag;
	int sequence;
	int clientId;
	int hashMode;
	int serverId;
	int reserved;
	byte[] extraData = new byte[8];
	int tailMagic = BaseSocketClient.TAIL_MAGIC;
}
