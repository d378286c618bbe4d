// Stand-in for the iFlytek MSC SDK's (obfuscated) debug log.
package com.iflytek.cloud.a.a;

import android.util.Log;

public final class j {
    private j() {
    }

    public static void a(String message) {
        Log.d("MSC", message);
    }
}
