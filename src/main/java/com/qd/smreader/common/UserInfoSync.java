package com.qd.smreader.common;

import android.app.Activity;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.request.RequestHelper;

/**
 * Fetches the signed-in user's data again, so the screens that show it (from the cache) are up to
 * date; the listener, when given, hears the result.
 */
public final class UserInfoSync {

    private UserInfoSync() {
    }

    public static void update(Activity activity, ResultListener<NdPersonalData> listener) {
        RequestHelper.requestPersonalData(new NdDataHandler(), listener, true);
    }
}
