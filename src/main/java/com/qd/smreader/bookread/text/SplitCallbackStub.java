package com.qd.smreader.bookread.text;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What the chapter split service offers its clients: hand it a progress listener, start, stop
 * or leave the split. The service and the reader run in one process, so the reader calls the
 * binder it gets directly.
 */
public abstract class SplitCallbackStub extends Binder implements IInterface {
    private static final String DESCRIPTOR = "com.qd.smreader.bookread.text.SplitCallbackStub";

    protected SplitCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /** The service's stub behind the binder a connection hands over, or null for another binder. */
    public static SplitCallbackStub asInterface(IBinder binder) {
        IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof SplitCallbackStub ? (SplitCallbackStub) local : null;
    }

    public abstract void onServiceConnected(SplitProgressListener listener);

    public abstract void onStartSplit();

    public abstract void onStopSplit();

    public abstract void onExitSplit();

    /** Stops a running split, for example before another book opens. */
    public final void cancel() {
        onStopSplit();
    }
}
