// Stand-in for the listener chain of the vendor download engine (com.nd.net), which no registry serves.
package com.nd.net.http;

import android.os.Handler;
import android.os.Looper;

import com.nd.net.download.OnCancelListener;
import com.nd.net.download.OnCompleteListener;
import com.nd.net.download.OnConnectListener;
import com.nd.net.download.OnDataListener;
import com.nd.net.download.OnErrorListener;
import com.nd.net.download.OnHttpStatusListener;
import com.nd.net.download.OnStatusListener;

import java.util.ArrayList;

/**
 * The listeners of one transfer. The engine posts each event to the chain's looper, where every
 * listener of the matching kind is told, in the order they were added.
 */
public final class HandlerChain {

    private final Handler handler;
    private final ArrayList<Object> listeners = new ArrayList<Object>();

    public HandlerChain(Looper looper) {
        handler = new Handler(looper);
    }

    /** Adds a listener of any of the engine's listener kinds. */
    public void add(Object listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void postConnect(final int sessionId, final int status) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnConnectListener) {
                        ((OnConnectListener) l).onConnect(sessionId, status);
                    }
                }
            }
        });
    }

    public void postHttpStatus(final int sessionId, final int httpStatus) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnHttpStatusListener) {
                        ((OnHttpStatusListener) l).onHttpStatus(sessionId, httpStatus);
                    }
                }
            }
        });
    }

    public void postStatus(final int sessionId, final int progress) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnStatusListener) {
                        ((OnStatusListener) l).onStatus(sessionId, progress);
                    }
                }
            }
        });
    }

    public void postData(final int sessionId, final String location) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnDataListener) {
                        ((OnDataListener) l).onData(sessionId, location);
                    }
                }
            }
        });
    }

    public void postComplete(final int sessionId, final int resultCode) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnCompleteListener) {
                        ((OnCompleteListener) l).onComplete(sessionId, resultCode);
                    }
                }
            }
        });
    }

    public void postError(final int sessionId, final int errorCode, final Exception exception) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnErrorListener) {
                        ((OnErrorListener) l).onError(sessionId, errorCode, exception);
                    }
                }
            }
        });
    }

    public void postCancel(final int sessionId) {
        post(new Runnable() {
            public void run() {
                for (Object l : snapshot()) {
                    if (l instanceof OnCancelListener) {
                        ((OnCancelListener) l).onCancel(sessionId);
                    }
                }
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }

    private Object[] snapshot() {
        synchronized (listeners) {
            return listeners.toArray();
        }
    }
}
