/*
 * Receives the zone configuration for the book-store activity and builds the tabs once it arrives.
 */
package com.qd.smreader.zone;

import com.qd.netprotocol.NdZoneConfigData;
import com.qd.smreader.common.pull.RequestParams;
import com.qd.smreader.common.pull.ResultListener;

final class ZoneConfigListener implements ResultListener {
    final BookStoreActivity activity;

    @Override
    public final void onPulled(int resultCode, Object data, RequestParams params) {
        // Null data leaves zoneConfig null, so no tabs are built and style clicks stay ignored.
        this.activity.zoneConfig = (NdZoneConfigData)data;
        if (this.activity.zoneConfig != null) {
            BookStoreActivity.initTabs(this.activity);
        }
    }

    @Override
    public final void onError(int errorCode, int errorObj, RequestParams param) {
    }

    private ZoneConfigListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored. This constructor only delegates to the private one.
     */
    ZoneConfigListener(BookStoreActivity activity, byte b) {
        this(activity);
    }
}
