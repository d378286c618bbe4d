package com.qd.smreader.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaySmsBroadcastReceiverTest {

	/** The system's SMS-sent result tells the app of a sent message, and shows a failed one. */
	@Test
	public void smsSentResultIsPassedOnOrShown() throws Exception {
		AppDriver app = new AppDriver();
		Context context = RuntimeEnvironment.getApplication();
		List<String> sent = sentEvents(context);
		Intent result = new Intent().setClassName(context, PaySmsBroadcastReceiver.class.getName());

		context.sendOrderedBroadcast(result, null, null, null, Activity.RESULT_OK, null, null);
		app.settle(100);
		assertEquals(1, sent.size());

		context.sendOrderedBroadcast(result, null, null, null, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
		app.settle(100);
		assertEquals(1, sent.size());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.sms_sendfail)));
	}

	/** A page's paysmssend command sends its text; the radio's result for it reaches the receiver, which tells the app. */
	@Test
	public void paySmsSendReportsItsResult() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppDriver app = new AppDriver().start(new Intent(context, AboutActivity.class));
		List<String> sent = sentEvents(context);
		NdActionDispatcher.create(app.current()).openUrl("ndaction:paysmssend(10658000,PAY 5)", false);
		app.settle(100);
		assertEquals("10658000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(1, sent.size());
	}

	/** The app's "message sent" events, as they come. */
	private static List<String> sentEvents(Context context) {
		final List<String> sent = new ArrayList<String>();
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				sent.add(intent.getAction());
			}
		}, new IntentFilter("com.qd.smreader.actionSmsSend"));
		return sent;
	}
}
