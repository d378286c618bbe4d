// Stand-in for the update callback of the SmartUpdate SDK (com.nd.android.smartupdate), which no registry serves.
package com.nd.android.smartupdate;

/** Told how handing an update to the helper app ended: 0 when the helper took it. */
public interface IUpdateCallback {
    void a(int result);
}
