package com.elvedor.android.protocol;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class OrderRecordTest {

	/** A bill written out and read back keeps its serial and money. */
	@Test
	public void roundTripKeepsTheOrder() throws Exception {
		OrderRecord record = new OrderRecord(ProtocolData.getInstance());
		record.OrderSerial = "A-1";
		record.OrderMoney = 20.0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(record);
		out.close();
		OrderRecord back = (OrderRecord) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("A-1", back.OrderSerial);
		assertEquals(20.0, back.OrderMoney, 0);
	}
}
