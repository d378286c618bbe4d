// Stand-in for the check callback of the SmartUpdate SDK (com.nd.android.smartupdate), which no registry serves.
package com.nd.android.smartupdate;

/** Told the answer of an update check. */
public interface CallbackListener {
    void a(Response response);
}
