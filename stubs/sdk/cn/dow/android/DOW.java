// Stand-in for the DOW offer-wall SDK (not served by any registry): it only keeps the user id it is given.
package cn.dow.android;

import android.content.Context;

public final class DOW {
    private static DOW instance;
    private String userId;

    private DOW() {
    }

    public static synchronized DOW getInstance(Context context) {
        if (instance == null) {
            instance = new DOW();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
