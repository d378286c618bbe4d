package com.qd.netprotocol.netreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** The framing of the binary replies: the head, records that skip what was not read, reads past an end. */
public class NetReaderTest {

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private NetReaderTest i(int value) {
		out.write(value);
		out.write(value >>> 8);
		out.write(value >>> 16);
		out.write(value >>> 24);
		return this;
	}

	private NetReaderTest s(String text) {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		i(bytes.length);
		out.write(bytes, 0, bytes.length);
		return this;
	}

	/** The reply so far with its head (total length, result, message) in front. */
	private byte[] reply(int result, String message) {
		byte[] body = out.toByteArray();
		out.reset();
		i(0).i(result).s(message);
		out.write(body, 0, body.length);
		byte[] all = out.toByteArray();
		all[0] = (byte) all.length;
		return all;
	}

	@Test
	public void recordEndSkipsTheFieldsNotReadAndReadsStopAtTheRecordEnd() {
		// a record of (int 7, string "unread", int 8), then the string "after"
		i(4 + 4 + 6 + 4).i(7).s("unread").i(8).s("after");
		NetReader r = new NetReader(reply(10000, ""));
		assertTrue(r.headCheck());
		r.recordBegin();
		assertEquals(7, r.readInt());
		r.recordEnd();
		assertEquals("after", r.readString());

		// a record of one int: reading on inside it gives 0 and "" and leaves the next field alone
		out.reset();
		i(4).i(5).i(9);
		r = new NetReader(reply(10000, ""));
		assertTrue(r.headCheck());
		r.recordBegin();
		assertEquals(5, r.readInt());
		assertEquals(0, r.readInt());
		assertEquals("", r.readString());
		r.recordEnd();
		assertEquals(9, r.readInt());
	}

	@Test
	public void headGivesTheResultAndRefusesAWrongLength() {
		NetReader error = new NetReader(reply(10001, "keyword is missing"));
		assertFalse("no body after an error", error.headCheck());
		assertEquals(10001, error.getResult());
		assertEquals("keyword is missing", error.getErrorMsg());

		byte[] cut = reply(10000, "");
		byte[] shorter = new byte[cut.length - 1];
		System.arraycopy(cut, 0, shorter, 0, shorter.length);
		NetReader damaged = new NetReader(shorter);
		assertFalse(damaged.headCheck());
		assertEquals(-99, damaged.getResult());
	}
}
