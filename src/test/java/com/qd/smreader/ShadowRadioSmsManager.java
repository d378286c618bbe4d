package com.qd.smreader;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.qd.stub.OperatorGateway;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The phone's radio: a text message goes to the operator's gateway (the stand-in of stubs/server) with the
 * number of this phone, and its sent-intent gets the result the radio gives once it is sent, RESULT_OK; in flight
 * mode (the network off) the radio is off too and the text fails with RESULT_ERROR_RADIO_OFF. A long
 * text is split into its parts (160 characters each), where Robolectric has no SMS service to ask and throws.
 */
@Implements(SmsManager.class)
public class ShadowRadioSmsManager extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		for (int at = 0; at < text.length(); at += 160) {
			parts.add(text.substring(at, Math.min(text.length(), at + 160)));
		}
		return parts;
	}

	@Override
	@Implementation
	protected void sendTextMessage(String to, String center, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
		super.sendTextMessage(to, center, text, sentIntent, deliveryIntent);
		Application app = RuntimeEnvironment.getApplication();
		boolean radio = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo() != null;
		if (radio) {
			OperatorGateway.receive(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number(), to, text);
		}
		if (sentIntent != null) {
			app.sendOrderedBroadcast(Shadows.shadowOf(sentIntent).getSavedIntent(), null, null, null,
					radio ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_RADIO_OFF, null, null);
		}
	}
}
