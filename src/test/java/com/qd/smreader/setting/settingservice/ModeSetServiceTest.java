package com.qd.smreader.setting.settingservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.qd.smreader.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ModeSetServiceTest {

	private int pings;

	/** The power-mode service pings the client that a screen hands it, until it is told to stop. */
	@Test
	public void boundServicePingsItsClientUntilStopped() throws Exception {
		AppDriver app = new AppDriver();
		final IModeService[] service = new IModeService[1];
		Context context = RuntimeEnvironment.getApplication();
		context.bindService(new Intent(context, ModeSetService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service[0] = ModeServiceStub.asInterface(binder);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		app.settle(100);
		service[0].setClient(new ModeClientStub() {
			@Override
			public void ping() throws RemoteException {
				pings++;
			}

			@Override
			public IBinder asBinder() {
				return this;
			}
		});
		app.settle(1000);
		assertEquals(1, pings);
		service[0].stop();
		app.settle(100);
		// the next tick, a minute later, finds the service stopped
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertEquals(1, pings);
	}
}
