package com.qd.smreader.bookread.text;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import com.qd.smreaderlib.util.Logger;

/**
 * Binds the reader to the chapter split service: once connected the split starts, and its end
 * releases the binding.
 */
final class ReaderServiceConnection implements ServiceConnection, SplitProgressListener {
    private final TextViewerActivity activity;

    ReaderServiceConnection(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SplitCallbackStub split = SplitCallbackStub.asInterface(service);
        if (split != null) {
            activity.contentLoader = split;
            activity.contentLoader.onServiceConnected(this);
            activity.contentLoader.onStartSplit();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.contentLoader = null;
    }

    @Override
    public void setProgress(int progress) {
        Logger.debug("split progress " + progress);
    }

    /** The split ended, done or stopped. */
    @Override
    public void setCancelState(int state) {
        activity.unbindSplitService();
        activity.contentLoader = null;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
