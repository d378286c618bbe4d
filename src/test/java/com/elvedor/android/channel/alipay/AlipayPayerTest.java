package com.elvedor.android.channel.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayPayerTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final AlipayPayer payer = new AlipayPayer();
	private final List<Object> results = new ArrayList<Object>();

	/** The Alipay client's pay service answers its bind intent and pays each order. */
	@Before
	public void installPayService() {
		Binder binder = new Binder();
		binder.attachInterface(new IAlixPay() {
			public String a(String orderInfo) {
				return "paid " + orderInfo;
			}

			public void a(IRemoteServiceCallback callback) {
			}

			public void b(IRemoteServiceCallback callback) {
			}

			public IBinder asBinder() {
				return null;
			}
		}, IAlixPay.class.getName());
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"),
				new ComponentName("com.alipay.android.app", "MspService"), binder);
	}

	@Test
	public void paymentReportsTheServiceResult() throws Exception {
		pay("order1");
		assertEquals(Arrays.asList("paid order1"), results);
	}

	/** The worker unbinds the pay service after each payment, so the next payment binds it again. */
	@Test
	public void secondPaymentBindsThePayServiceAgain() throws Exception {
		// as on a device, the app's own unbindService tells its connection nothing
		shadowOf(context).setUnbindServiceCallsOnServiceDisconnected(false);
		pay("order1");
		pay("order2");
		assertEquals(Arrays.asList("paid order1", "paid order2"), results);
	}

	private void pay(String order) throws Exception {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.obj);
			}
		};
		int before = results.size();
		assertTrue(payer.startPayment(order, handler, 1, context));
		assertTrue(shadowOf(context).getBoundServiceConnections().contains(payer.serviceConnection));
		for (int wait = 0; results.size() == before && wait < 100; wait++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
