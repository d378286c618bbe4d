package com.elvedor.android.app;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the given Looper, so posted tasks run on that Looper's thread.
 */
final class LooperHandler extends Handler {
    public LooperHandler(Looper l) {
        super(l);
    }
}
