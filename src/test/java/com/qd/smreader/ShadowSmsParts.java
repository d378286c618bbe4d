package com.qd.smreader;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * The host's part of splitting a text message: a device with SMS gives its parts (160 characters
 * each), where Robolectric has no SMS service to ask and throws.
 */
@Implements(SmsManager.class)
public class ShadowSmsParts extends ShadowSmsManager {

	@Implementation
	protected ArrayList<String> divideMessage(String text) {
		ArrayList<String> parts = new ArrayList<String>();
		for (int at = 0; at < text.length(); at += 160) {
			parts.add(text.substring(at, Math.min(text.length(), at + 160)));
		}
		return parts;
	}
}
