/*
 * Runs the service's keep-alive loop: each message pings the client held by ModeSetService and
 * reschedules itself, 3 seconds later when no client is set or the ping fails, 60 seconds later
 * after a ping succeeds.
 */
package com.qd.smreader.setting.settingservice;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

/**
 * 更新Client
 */
final class ClientUpdateHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        try {
            Log.i("ModeService", "updateSL");
            // When running is false nothing is rescheduled, which ends the loop.
            if (service.running) {
                if (service.client == null) {
                    Log.i("ModeService", "client is null");
                    sendEmptyMessageDelayed(0, 3000L);
                } else {
                    service.client.ping();
                    sendEmptyMessageDelayed(0, 60000L);
                }
            }
        } catch (RemoteException remoteexception) {
            remoteexception.printStackTrace();
            sendEmptyMessageDelayed(0, 3000L);
        }
    }

    final ModeSetService service;

    ClientUpdateHandler(ModeSetService modeservice) {
        super();
        service = modeservice;
    }
}
