package com.elvedor.android.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quickpay.remote.service.aidl.QuickPayServiceStub;

class UmsServiceConnection implements ServiceConnection {
    final ServiceManager manager;

    UmsServiceConnection(ServiceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name,
                                   IBinder service) {
        // The binder is wrapped as the service interface. Readers of the field must allow for
        // null.
        manager.mUmsQuickPayService = QuickPayServiceStub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared on disconnect so the manager stops using a dead binder.
        manager.mUmsQuickPayService = null;
    }
}
