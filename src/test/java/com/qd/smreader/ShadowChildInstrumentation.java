package com.qd.smreader;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a child activity's start: Android sends the result of an activity that a child of an
 * ActivityGroup started to that child (its embedded id), where Robolectric would send it to the parent.
 */
@Implements(Instrumentation.class)
public class ShadowChildInstrumentation extends ShadowInstrumentation {

	@Override
	@Implementation
	protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
			Activity target, Intent intent, int requestCode, Bundle options) {
		String child = target == null ? null : (String) ReflectionHelpers.getField(target, "mEmbeddedID");
		if (child != null) {
			return super.execStartActivity(who, contextThread, token, child, intent, requestCode, options);
		}
		return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
	}
}
